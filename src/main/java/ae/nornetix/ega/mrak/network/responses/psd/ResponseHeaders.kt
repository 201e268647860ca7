/*
 * Holds HTTP-style response headers read by Gson; each field matches its exact header key and
 * stays null when that key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

data class ResponseHeaders(
	@SerializedName("Server")
	val server: String? = null,
	@SerializedName("Vary")
	val vary: String? = null,
	@SerializedName("Date")
	val date: String? = null,
	@SerializedName("Content-Type")
	val contentType: String? = null,
	@SerializedName("X-Powered-By")
	val xPoweredBy: String? = null
)
