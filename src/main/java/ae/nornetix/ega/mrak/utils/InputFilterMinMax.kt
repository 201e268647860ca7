package ae.nornetix.ega.mrak.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Accepts an edit only when the resulting text is a whole number from min to max, or empty.
 */
class InputFilterMinMax(private val min: Long, private val max: Long) : InputFilter {

    constructor(min: Int, max: Int) : this(min.toLong(), max.toLong())

    /**
     * Throws NumberFormatException when either string is not a whole number.
     */
    constructor(min: String, max: String) : this(min.toLong(), max.toLong())

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // This is the field text as it would be after the edit: the kept head, the inserted
        // characters, then the kept tail.
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) +
            dest.subSequence(dend, dest.length)
        // Null accepts the edit. Empty text stays allowed, so the field can be cleared.
        if (result.isEmpty()) return null
        // Returning "" drops the typed characters. A lone "-" is not a number, so it is dropped
        // too.
        val value = result.toLongOrNull() ?: return ""
        return if (value in min..max) null else ""
    }
}
