/*
 * Gson reads a document-type response into this envelope, which matches the case-type one except
 * that the "d" payload is DocumentTypeData.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so an absent "isSuccessful" key reads as false and the other
 * absent fields stay null.
 */
data class IndividualServiceDocumentType (

    @SerializedName("statusCode") val statusCode: Int? = null,
    @SerializedName("d") val data: DocumentTypeData? = null,
    @SerializedName("isSuccessful") val isSuccessful: Boolean = false,
    @SerializedName("statusReason") val statusReason: String? = null,
    @SerializedName("responseHeaders") val responseHeaders: IndividualSerResponseHeader? = null,
    @SerializedName("totalTime") val totalTime: Int? = null,
    @SerializedName("responseTime") val responseTime: Int? = null
)
