/*
 * String extensions that split text into non-empty, space-separated words and strip leading zeros.
 */
@file:JvmName("StringsUtilsKt")

package ae.nornetix.ega.mrak.utils

fun String.toWords() : List<String> {
    return trim().splitToSequence(' ').filter { it.isNotEmpty() }.toList()
}
fun String.removeUnnecessaryZeros() : String {
    var digit = this
    // Each pass removes one leading zero, so "0042" becomes "42" and "000" becomes empty.
    while (digit.startsWith("0"))
        digit = digit.removePrefix("0")
    return digit
}
