/*
 * Holds the Gson-mapped envelope of a case group response: status fields, timing values, header
 * data and a list of CaseGroupData entries under the "Data" key.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.network.responses.ppd.ResponseHeaders
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent JSON keys leave nulls, and isSuccessful stays false.
 */
data class CaseGroup(
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("Data")
    val data: ArrayList<CaseGroupData>? = null,
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("statusReason")
    val statusReason: String? = null,
    @SerializedName("responseHeaders")
    val responseHeaders: ResponseHeaders? = null,
    @SerializedName("Metadata")
    val metaData: ArrayList<String>? = null,
    @SerializedName("totalTime")
    val totalTime: Int? = null,
    @SerializedName("responseTime")
    val responseTime: Int? = null
)
