/*
 * Reads the local file at a Uri's path into raw bytes or a single-line Base64 string, and checks
 * URL strings.
 */
package ae.nornetix.ega.mrak.utils

import android.net.Uri
import android.util.Base64
import android.util.Patterns
import android.webkit.URLUtil

import java.io.File

object UriUtil {

    fun convertUriToByteArray(uri: Uri): ByteArray {
        // The Uri path must be non-null and name a readable file, and use closes the stream.
        return File(uri.path!!).inputStream().use { it.readBytes() }
    }

    fun convertUriToBase64(uri: Uri): String {
        return File(uri.path!!).inputStream().use { Base64.encodeToString(it.readBytes(), Base64.NO_WRAP) }
    }

    fun isValidUrl(url: String): Boolean {
        // Both checks must pass: URLUtil's prefix test and a full Patterns.WEB_URL match.
        return URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches()
    }
}
