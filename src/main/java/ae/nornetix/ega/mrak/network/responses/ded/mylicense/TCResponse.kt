/*
 * Holds a Gson-mapped license response: success flag, description, error message, status and
 * response codes, and a list of content items. Every field is nullable, so a key missing from the
 * JSON leaves it null.
 */
package ae.nornetix.ega.mrak.network.responses.ded.mylicense

import com.google.gson.annotations.SerializedName

data class TCResponse(

	@field: SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null,

	@field: SerializedName("responseDescription")
	val responseDescription: String? = null,

	@field: SerializedName("errorMessage")
	val errorMessage: String? = null,

	@field: SerializedName("responseContent")
	val responseContent: List<ResponseContentItem>? = null,

	@field: SerializedName("statusCode")
	val statusCode: Int? = null,

	@field: SerializedName("responseCode")
	val responseCode: String? = null
)
