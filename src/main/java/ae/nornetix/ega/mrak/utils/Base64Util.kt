package ae.nornetix.ega.mrak.utils

import android.os.Build
import java.util.Base64

/**
 * helper class to work base64 utilities
 */
object Base64Util {

    /**
     *
     * Verify if the given string encoded as base64 or not
     *
     * @param base64String to check
     * @return a boolean value
     */
    fun isValidBase64(base64String: String): Boolean {
        var isValid = false
        // java.util.Base64 exists only from API 26, so on older devices every string is reported
        // as invalid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // The decoded bytes are discarded; only whether decoding throws matters. An empty
                // string decodes cleanly and counts as valid.
                Base64.getDecoder().decode(base64String)
                isValid = true
            } catch (e: IllegalArgumentException) {
                // Not valid Base64; isValid stays false
            }
        }
        return isValid
    }
}
