/*
 * Gson fills this reply in the same shape as FilterPermitSubTypeResponse, and every field stays
 * null when its key is missing.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

data class FilterPermitTypeResponse(
    @SerializedName("isSuccessful") val isSuccessful: Boolean? = null,
    @SerializedName("statusCode") val statusCode: Int? = null,
    @SerializedName("responseContent") val responseContent: ArrayList<LicenseTypeResponseContent>? = null)
