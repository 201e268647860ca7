package ae.nornetix.ega.mrak.utils

import android.text.format.DateFormat
import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * A utility class for managing date & time.
 */
object DateAndTimeUtilKT {
    const val DF_DED_CASE = "dd/MM/yyyy"
    const val DF_DECISION_LETTER = "yyyy/MM/dd"
    const val DF_PREVIOUS_YEAR = "MM/dd/yyyy"

    /**
     * Format: yyyyMMdd
     */
    const val DF_OLD_PPD_MY_CASE = "yyyyMMdd"
    const val DF_NEW_PPD_MY_CASE = "dd/MM/yyyy"
    const val DF_ISO_8601_UTC = "yyyy-MM-dd'T'HH:mm:ss"
    const val TIME_FORMAT = "hh:mm a"
    const val DF_DED_CASE_DETAIL = "yyyy-MM-dd"

    /**
     * e.g. dd.MM.yyyy
     */
    const val DF_ATTACHMENT = "dd.MM.yyyy"

    /**
     * DateFormat For TASK follow-up  OLD
     */
    const val DF_TASK_FOLLOW_UP_OLD = "yyyyMMdd"

    /**
     * DateFormat For TASK follow-up  NEW
     */
    const val DF_TASK_FOLLOW_UP_NEW = "dd-MM-yyyy"
    const val CHAT_FORMAT_DATE_FORMAT = "MMM dd, hh:mm aa"

    /**
     * DateFormat For TASK same-date
     */
    const val DF_TASK_SAME_DAY = "hh:mm a"

    /**
     * DateFormat For TASK same-year
     */
    const val DF_TASK_SAME_YEAR = "MMM dd"

    /**
     * DateFormat for Tarrish signedon date
     */
    const val DF_TARRISH_SIGNED_ON = "dd/MMM/yyyy"
    /**
     * Uses "yyy", which SimpleDateFormat prints as the full year; the newline splits time and date
     * onto two lines.
     */
    const val DATE_FORMAT_TARRISH_HISTORY = "hh:mm a\ndd MMM yyy"
    const val DF_TTD_HEADER_CONTENT = "dd MMM yyyy"

    /**
     * TASK INBOX APPROVAL SENT
     * Date format:
     *  for same date
     *  for previous date
     */
    const val TASK_INBOX_APPROVAL_SENT_TODAY_DATE_FORMAT: String = "hh:mm a"
    const val TASK_INBOX_APPROVAL_SENT_PREVIOUS_DATE_FORMAT: String = "MMM dd"

    /**
     * Declared here but not referenced by any of the formatters below, which use the device time
     * zone.
     */
    private const val TIMEZONE_UAE = "Asia/Dubai"

    /**
     * Get current date in specific format based on locale
     *
     * @param format pattern used to format the date
     * @param locale locale used for formatting
     * @return the formatted current date, or an empty string if it is unavailable
     */
    fun getCurrentDate(format: String?, locale: Locale = Locale.getDefault()): String {
        // A null format makes the SimpleDateFormat constructor throw before the null check on the
        // date is reached.
        val simpleDateFormat = SimpleDateFormat(format, locale)
        val date = currentDate
        return if (date != null) simpleDateFormat.format(
            date
        ) else ""
    }

    /**
     * Current date from the default Calendar instance
     *
     */
    private val currentDate: Date?
        private get() = Calendar.getInstance().time

    fun convertDateTimeToDate(dateTime: String): String {
        // Uses the default locale and time zone; a string that does not match the ISO pattern
        // throws ParseException to the caller.
        val fullDate = SimpleDateFormat(DF_ISO_8601_UTC).parse(dateTime)
        return SimpleDateFormat(DF_TASK_FOLLOW_UP_NEW).format(fullDate)
    }

    /**
     * Convert timestamp to date and time in [format]
     *
     * @param timestamp unix series time
     * @return string value of Date-Time
     */
    fun convertTimestampToDate(timestamp: Long, format: String): String? {
        // Zero and negative timestamps are treated as missing and give null rather than an epoch
        // date.
        return if (timestamp <= 0) null else {
            val cal = Calendar.getInstance()
            cal.timeInMillis = timestamp
            return DateFormat.format(format, cal).toString()
        }
    }

    /**
     * Convert unix series time:  timestamp to date and time in [CHAT_FORMAT_DATE_FORMAT]
     *
     * @param time timestamp in milliseconds
     * @return string value of Date-Time
     */
    fun convertLongToTime(time: Long): String {
        val date = Date(time)
        // The pattern is built with the default locale, so month and AM/PM names follow the device
        // language.
        val format = SimpleDateFormat(CHAT_FORMAT_DATE_FORMAT)
        return format.format(date)
    }

    /**
     * Returns the current timestamp in milliseconds since the epoch (January 1, 1970).
     *
     * @return The current timestamp in milliseconds.
     */
    fun currentTimeInMillis(): Long {
        return System.currentTimeMillis()
    }

    /**
     * change the date format to millisecond
     *
     * @param date date in the format yyyy.MM.dd HH:mm
     * @return long value of date
     */
    @Throws(ParseException::class)
    fun convertDateToLong(date: String): Long {
        // Throws ParseException for input not matching yyyy.MM.dd HH:mm, e.g. "2024.01.05 09:30"
        // parses but "2024-01-05" does not.
        return SimpleDateFormat("yyyy.MM.dd HH:mm").parse(date).time
    }

    /**
     * Converts a date string from one format to another, considering the specified locales.
     *
     * @param time The date string to be converted.
     * @param oldFormat The format of the original date string.
     * @param newFormat The desired format for the converted date string.
     * @param newDateLocale The locale to be used for formatting the converted date string.
     * @return The converted date string, an empty string if the original date string is empty or null, or the original date string if there was a parsing error.
     */
    fun changeFormat(
        time: String?,
        oldFormat: String?,
        newFormat: String?,
        newDateLocale: Locale = Locale.getDefault()
    ): String? {
        if (time == null || time.isEmpty()) {
            return ""
        }
        return try {
            // Parsing is always in English so input month names parse whatever the device
            // language; only the output uses newDateLocale.
            val oldDateFormat = SimpleDateFormat(oldFormat, Locale.ENGLISH)
            val newDateFormat = SimpleDateFormat(newFormat, newDateLocale)
            // A null parse result falls back to the current date, so output is then today's date
            // rather than the input.
            val date = oldDateFormat.parse(time) ?: Date()
            newDateFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            // On a parse failure the unchanged input is returned, so callers cannot tell success
            // from failure by type.
            time
        }
    }

    /**
     * Returns if two dates are of the same day
     */
    fun isSameDay(date1: Long, date2: Long): Boolean {
        val cal1 = Calendar.getInstance()
        cal1.timeInMillis = date1
        val cal2 = Calendar.getInstance()
        cal2.timeInMillis = date2
        // All three fields are compared because day of month alone matches across months; both
        // calendars use the device time zone.
        val sameYear = cal1[Calendar.YEAR] == cal2[Calendar.YEAR]
        val sameMonth = cal1[Calendar.MONTH] == cal2[Calendar.MONTH]
        val sameDay = cal1[Calendar.DAY_OF_MONTH] == cal2[Calendar.DAY_OF_MONTH]
        return sameYear && sameMonth && sameDay
    }

    /**
     * Returns if two dates are of the same year
     */
    fun isSameYear(date1: Long, date2: Long): Boolean {
        val cal1 = Calendar.getInstance()
        cal1.timeInMillis = date1
        val cal2 = Calendar.getInstance()
        cal2.timeInMillis = date2
        return cal1[Calendar.YEAR] == cal2[Calendar.YEAR]
    }

    /**
     * Days left until the given dd-MM-yyyy date
     */
    fun getRemainingExpiryDays(date: String): Long {
        // An unparsable date falls back to now, giving 0 days. The target is midnight at the start
        // of that day, and toDays truncates toward zero, so 36 hours left gives 1 and the expiry
        // day itself gives 0 or less.
        val expiryDate = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(date, ParsePosition(0)) ?: Date()
        val remainingMillis = expiryDate.time - System.currentTimeMillis()
        return TimeUnit.MILLISECONDS.toDays(remainingMillis)
    }
}
