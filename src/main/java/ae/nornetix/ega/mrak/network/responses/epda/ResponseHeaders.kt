/*
 * Maps HTTP header names onto String properties through SerializedName, since hyphenated keys such
 * as Content-Type cannot be Kotlin identifiers; a header absent from the JSON can still leave its
 * property null.
 */
package ae.nornetix.ega.mrak.network.responses.epda

import com.google.gson.annotations.SerializedName

data class ResponseHeaders (
    @SerializedName("X-Frame-Options")
        val XFrameOptions: String,
    @SerializedName("Transfer-Encoding")
        val transferEncoding: String,
    @SerializedName("Date")
        val date: String,
    @SerializedName("X-XSS-Protection")
        val XXSSProtection: String,
    @SerializedName("Content-Type")
        val contentType: String,
    @SerializedName("Server")
        val server: String,
    @SerializedName("X-Content-Type-Options")
        val XContentTypeOptions: String
)
