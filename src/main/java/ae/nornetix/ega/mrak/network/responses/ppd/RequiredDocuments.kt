/*
 * Holds a response envelope that Gson fills from the JSON keys named in @SerializedName, with the
 * document list nested under the short key "d".
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

/**
 * All seven properties are nullable and default to null, so a key missing from the JSON leaves its
 * property null.
 */
data class RequiredDocuments(
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("d")
    val data: RequiredDocumentsData? = null,
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,
    @SerializedName("statusReason")
    val statusReason: String? = null,
    @SerializedName("responseHeaders")
    val responseHeaders: IndividualSerResponseHeader?= null,
    @SerializedName("totalTime")
    val totalTime: Int? = null,
    @SerializedName("responseTime")
    val responseTime: Int? = null
)
