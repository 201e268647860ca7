/*
 * Top-level document type reply: status code, success flag, reason text, and the payload taken
 * from the JSON key "d".
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

data class DocTypeResponse(

	@field:SerializedName("statusCode")
	val statusCode: Int? = null,

	@field:SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null,

	@field:SerializedName("d")
	val data: DocTypeData? = null,

	@field:SerializedName("statusReason")
	val statusReason: String? = null
)
