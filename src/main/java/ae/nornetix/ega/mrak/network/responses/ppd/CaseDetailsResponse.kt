/*
 * Gson fills statusCode, d and isSuccessful from the matching JSON keys; any key the body lacks
 * stays null.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class CaseDetailsResponse(

	@field:SerializedName("statusCode")
	val statusCode: Int? = null,

	@field:SerializedName("d")
	val d: CaseDetailsResults? = null,

	@field:SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null
)
