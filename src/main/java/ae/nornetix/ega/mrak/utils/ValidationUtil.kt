/*
 * Simple input checks: a minimum length and a loose email pattern matched after trimming.
 */
package ae.nornetix.ega.mrak.utils

object ValidationUtil {
    fun hasLengthFour(str: String): Boolean {
        // Any length of four or more passes, so "abcde" gives true.
        return str.length >= 4
    }

    fun validEmail(email: String): Boolean {
        val emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+";
        return email.trim().matches(emailPattern.toRegex())

    }
}
