package ae.nornetix.ega.mrak.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Accepts an edit only when the resulting text is a whole number from min to max, can still become one
 * by typing more digits, or is empty.
 */
class InputFilterMinMax(private val min: Long, private val max: Long) : InputFilter {

    constructor(min: Int, max: Int) : this(min.toLong(), max.toLong())

    constructor(min: String, max: String) : this(min.toLong(), max.toLong())

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // This is the text as it would read after the edit.
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) +
            dest.subSequence(dend, dest.length)
        if (result.isEmpty()) return null
        val value = result.toLongOrNull() ?: return ""
        // A zero value is never grown. With min 10 and max 99, "1" is kept because it can become
        // 10 to 19, "0" is rejected, and "-" alone is rejected because it does not parse.
        return if (value in min..max || value != 0L && canGrowIntoRange(value)) null else ""
    }

    private fun canGrowIntoRange(value: Long): Boolean {
        var low = value
        var high = value
        while (low >= Long.MIN_VALUE / 10 + 1 && high <= Long.MAX_VALUE / 10 - 1) {
            if (high >= min && low <= max) return true
            if (if (value < 0) high < min else low > max) return false
            // For a negative value, each extra digit moves the value further down: -1 can become
            // -10 to -19.
            low = if (value < 0) low * 10 - 9 else low * 10
            high = if (value < 0) high * 10 else high * 10 + 9
        }
        return false
    }
}
