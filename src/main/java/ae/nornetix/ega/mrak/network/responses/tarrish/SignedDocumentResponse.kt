/*
 * Gson model for a signed-document reply that carries the document as a Base64 string with the
 * token and task id; no decoding is done in this class.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish

import com.google.gson.annotations.SerializedName

class SignedDocumentResponse {

    @SerializedName("accessToken")
    val accessToken: String? = null

    @SerializedName("documentAsBase64")
    val documentAsBase64: String? = null

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false

    @SerializedName("taskId")
    val taskId: String? = null
}
