/*
 * Gson model for the reply to a signing request, giving an access token and process, task and URL
 * strings; isSuccessful stays false unless the JSON sets it.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish

import com.google.gson.annotations.SerializedName

class SignDocumentResponse {

    @SerializedName("accessToken")
    val accessToken: String? = null

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false

    @SerializedName("processId")
    val processId: String? = null

    @SerializedName("taskId")
    val taskId: String? = null

    @SerializedName("taskURL")
    val taskURL: String? = null
}
