/*
 * Top-level Gson model of the municipality details reply: an outer status code and success flag
 * around the nested Result.
 */
package ae.nornetix.ega.mrak.network.responses.municipality.municipalityDetails

import com.google.gson.annotations.SerializedName

/**
 * The outer isSuccessful flag is read separately from Result.isSuccessful.
 */
data class MunicipalityDetailsResponse(
	@SerializedName("result")
	val result: Result? = null,
	@SerializedName("statuscode")
	val statuscode: Int? = null,
	@SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null
)
