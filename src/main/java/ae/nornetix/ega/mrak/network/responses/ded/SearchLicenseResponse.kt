/*
 * Gson target for a license search reply, holding a success flag, status code, error message and
 * ResponseContent list, all nullable and null by default.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

data class SearchLicenseResponse(
	@SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null,
	@SerializedName("statusCode")
	val statusCode: Int? = null,
	@SerializedName("errorMessage")
	val errorMessage: String? = null,
	@SerializedName("responseContent")
	val responseContent: ArrayList<ResponseContent>? = null
)
