/*
 * Gson model of a document result: success flag, an id read from "docuuid", and a pdfDocument
 * string.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

data class GenerateDocumentResponse(
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,
    @SerializedName("docuuid")
    val docId: String? = null,
    @SerializedName("pdfDocument")
    val pdfDocument: String? = null
)
