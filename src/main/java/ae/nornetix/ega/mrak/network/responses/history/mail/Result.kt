/*
 * Nested reply body with a message, its own success flag, and a status code read as a String
 * rather than a number.
 */
package ae.nornetix.ega.mrak.network.responses.history.mail

import com.google.gson.annotations.SerializedName

data class Result(
	@SerializedName("msg")
	val msg: String? = null,
	@SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null,
	@SerializedName("statusCode")
	val statusCode: String? = null
)
