/*
 * Gson reads a case-type response into this envelope: the payload sits under the JSON key "d" as
 * CaseTypeData, beside status code, success flag, reason, headers and timing figures.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON leave nullable fields null and
 * isSuccessful false.
 */
data class IndividualServiceCaseType (

    @SerializedName("statusCode") val statusCode: Int? = null,
    @SerializedName("d") val data: CaseTypeData? = null,
    @SerializedName("isSuccessful") val isSuccessful: Boolean = false,
    @SerializedName("statusReason") val statusReason: String? = null,
    @SerializedName("responseHeaders") val responseHeaders: IndividualSerResponseHeader? = null,
    @SerializedName("totalTime") val totalTime: Int? = null,
    @SerializedName("responseTime") val responseTime: Int? = null
)
