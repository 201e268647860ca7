/*
 * Gson reply pairing a nested Result with a success flag; any key missing from the JSON leaves its
 * field null.
 */
package ae.nornetix.ega.mrak.network.responses.history.mail

import com.google.gson.annotations.SerializedName

data class MailResponse(
	@SerializedName("result")
	val result: Result? = null,
	@SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null
)
