package ae.nornetix.ega.mrak.utils

/**
 * UAE mobile numbers: local form "05XXXXXXXX" (ten digits), international form "9715XXXXXXXX"
 * (twelve digits).
 */
object PhoneNumberUtil {

    fun isTenDigitPhone(phone: String): Boolean = phone.length == 10 && phone.all { it.isDigit() }

    /**
     * Checks only the prefix; use it with isTenDigitPhone for a full local number.
     */
    fun isPhoneStartWithZeroFive(phone: String): Boolean = phone.startsWith("05")

    /**
     * "05XXXXXXXX" gives "9715XXXXXXXX"; any other form is returned as it is.
     */
    fun convertPhoneNumberTo12Digits(phone: String): String =
        if (phone.length == 10 && phone.startsWith("0")) "971" + phone.substring(1) else phone

    /**
     * The local form for display: "+9715XXXXXXXX" or "9715XXXXXXXX" gives "05XXXXXXXX"; null gives "".
     */
    fun convertPhoneNumber(phone: String?): String {
        phone ?: return ""
        val digits = phone.removePrefix("+")
        // The "+" is dropped only for the check; a number that does not match comes back
        // unchanged, with its "+".
        return if (digits.length == 12 && digits.startsWith("971")) "0" + digits.substring(3) else phone
    }
}
