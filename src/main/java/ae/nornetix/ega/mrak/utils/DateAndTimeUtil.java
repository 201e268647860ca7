/*
 * Static helpers that parse and format date and time text with SimpleDateFormat and read fields of
 * the current time. Parsing methods catch ParseException, print the stack trace and fall back to
 * 0, null or the unchanged input. Text is parsed in English and formatted in the language from
 * LanguageUtil. Field getters build a fresh Calendar in a named zone, and isNight builds on
 * getHourOfDay. The only shared state is the pattern and zone constants.
 */
package ae.nornetix.ega.mrak.utils;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateAndTimeUtil {

    /**
     * SimpleDateFormat pattern strings: hh is a 12-hour clock read with the a marker, HH and H are
     * 24-hour clocks, and MMMM is a full month name that depends on the formatter's locale.
     */
    public static String APPOINTMENT_TIMESLOT_FORMAT_OLD = "yyyy-MM-dd'T'HH:mm:ss"; // 2020-12-06T00:00:00
    public static String APPOINTMENT_TIMESLOT_FORMAT_NEW = "hh:mm a";
    public static String NEW_TIMESLOT_FORMAT = "hh:mm a";
    static public String TIMEZONE_UAE = "Asia/Dubai";
    static public String OLD_TIMESLOT_FORMAT= "H:mm";
    public static String OLD_PAYMENT_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    public static String NEW_PAYMENT_FORMAT = "dd/MM/yyyy - hh:mm a";
    public static String OLD_POA_FORMAT = "yyyy-MM-dd";
    public static String OLD_POA_FORMAT_OLD = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    public static String OLD_POA_EXPIRY_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static String NEW_POA_FORMAT ="dd/MM/yyyy";
    public static String NEW_CI_FORMAT = "dd/MM/yyyy";
    public static String NEW_MY_CASES_PPD_FORMAT = "dd/MM/yyyy";
    public static String NEW_TICKET_CURRENT_DATE_FORMAT = "MMMM dd, yyyy";
    public static String TARRISH_FORMAT_LAST_UPDATED = "dd/MM/yyyy - hh:mm a";
    public static String DED_MY_CASES_FORMAT_NEW = "dd/MM/yyyy";
    public static String DED_MY_CASES_FORMAT_NEW_TIME = "dd/MM/yyyy - hh:mm a";
    public static String DED_MY_CASES_FORMAT_OLD = "MM/dd/yyyy hh:mm:ss a"; //06/14/2021 01:15:00 PM
    public static String OLD_CI_FORMAT = "yyyyMMdd";
    public static String OLD_MY_CASES_PPD_FORMAT = "dd.MM.yyyy HH:mm:ss";
    /**
     * It has no year, so a time parsed with it in convertTimeMillisToChatFormat falls in 1970.
     */
    public static String CHAT_FORMAT_DATE_FORMAT = "MMMM dd, hh:mm";

    // Parses and logs the time; returns it in milliseconds, or 0 if it cannot be parsed
    public static long convertTimeMillis(String timeText) {
        if (timeText == null || timeText.isEmpty())
            return 0;
        long timeInMilliseconds = 0;
        // Only a time of day is parsed, so the date defaults to the epoch day and the result is
        // the time's offset from the epoch in the device zone; 01:30 PM in UTC gives 48,600,000.
        // AM/PM is matched in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        Date mDate = null;
        try {
            mDate = sdf.parse(timeText);
            timeInMilliseconds = mDate.getTime();
            System.out.println("Date in milli :: " + timeInMilliseconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMilliseconds;
    }


    // Parses and logs the time; returns it in milliseconds, or 0 if it cannot be parsed
    public static long convertTimeMillisToChatFormat(String timeText) {
        if (timeText == null || timeText.isEmpty())
            return 0;
        long timeInMilliseconds = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(CHAT_FORMAT_DATE_FORMAT);
        Date mDate = null;
        try {
            mDate = sdf.parse(timeText);
            timeInMilliseconds = mDate.getTime();
            System.out.println("Date in milli :: " + timeInMilliseconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMilliseconds;
    }

    public static long getCurrentTimeInMillis() {
        return System.currentTimeMillis();
    }

    public static Date getPrayerTimeAsDate(String mPrayerTime, boolean isTomorrow) {
        Date date = null;
        if (mPrayerTime == null || mPrayerTime.isEmpty())
            return date;
        try {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added to match the M field parsed below.
            int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            // The day can pass the month's end, and the lenient default parser rolls it over, so
            // day 32 of month 1 becomes day 1 of month 2.
            day = (isTomorrow) ? day + 1 : day;
            String prayerTime = "" + year + "-" + month + "-" + day + " " + mPrayerTime;
            // English locale lets an AM or PM suffix parse in any device language; on
            // ParseException, date stays null.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm a", new Locale("en"));
            date = formatter.parse(prayerTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * Today's date in the Umm al-Qura Hijri calendar, as day, Arabic month name and year joined by
     * spaces.
     */
    public static String getTodayDateInHijri() {
        Locale locale = new Locale("ar");
        UmmalquraCalendar hijri = new UmmalquraCalendar(locale);
        int year = hijri.get(Calendar.YEAR);
        String monthName = hijri.getDisplayName(Calendar.MONTH, Calendar.LONG, locale);
        int day = hijri.get(Calendar.DAY_OF_MONTH);
        return day + " " + monthName + " " + year;

    }

    public static String getTodayDateInGregorian(String dayFormat) {
        // Month and day names follow the language LanguageUtil reports.
        final SimpleDateFormat format = new SimpleDateFormat(dayFormat, new Locale(LanguageUtil.INSTANCE.getLanguage()));
        String currentDate = "";
        if (getCurrentDateInGregorian() != null)
            currentDate = format.format(getCurrentDateInGregorian());
        return currentDate;
    }

    public static Date getCurrentDateInGregorian() {
        Calendar greg = Calendar.getInstance();
        return greg.getTime();
    }


    /**
     * Each getter reads a new Calendar in the given zone ID, and an ID that TimeZone does not
     * recognise falls back to GMT.
     */
    public static int getHourOfDay(String timezone) {
        return Calendar.getInstance(TimeZone.getTimeZone(timezone)).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinutesOfHour(String timezone) {
        return Calendar.getInstance(TimeZone.getTimeZone(timezone)).get(Calendar.MINUTE);
    }


    public static int getDayOfWeek(String timezone) {
        //SUNDAY-> 1, SATURDAY-> 7
        return Calendar.getInstance(TimeZone.getTimeZone(timezone)).get(Calendar.DAY_OF_WEEK);
    }

    public static int getDay(String timezone) {
        return Calendar.getInstance(TimeZone.getTimeZone(timezone)).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Zero-based: January gives 0, December 11.
     */
    public static int getMonth(String timezone) {
        return Calendar.getInstance(TimeZone.getTimeZone(timezone)).get(Calendar.MONTH);
    }

    public static int getYear(String timezone) {
        return Calendar.getInstance(TimeZone.getTimeZone(timezone)).get(Calendar.YEAR);
    }

    public static String getTimeAsDate(String oldDate, String oldFormat, String mNewFormat) {
        if (oldDate == null || oldDate.isEmpty())
            return "";
        String newDate = oldDate;
        try {
            // English parsing matches month names and AM/PM in incoming text, and the output uses
            // the app language. If parsing fails, oldDate is returned as it is. For example, 13:05
            // with OLD_TIMESLOT_FORMAT and NEW_TIMESLOT_FORMAT gives 01:05 PM in English.
            SimpleDateFormat oldFormatter = new SimpleDateFormat(oldFormat, Locale.ENGLISH);
            Date date = oldFormatter.parse(oldDate);
            newDate = new SimpleDateFormat(mNewFormat, new Locale(LanguageUtil.INSTANCE.getLanguage())).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }


    public static String getCurrentDayOfWeek() {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM, dd yyyy", new Locale(LanguageUtil.INSTANCE.getLanguage()));
        return sdf.format(new Date());
    }

    public static Boolean isNight(){
        // return 0 to 5 am and 7pm to 12
        int hourOfDay = getHourOfDay(TIMEZONE_UAE);
        // Hour 18, up to 6:59 PM, still counts as day and hour 19 as night, both in Dubai time
        // rather than device time.
        return hourOfDay < 6 || hourOfDay > 18;
    }


}
