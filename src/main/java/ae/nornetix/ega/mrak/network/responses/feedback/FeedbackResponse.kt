/*
 * Gson-decoded feedback reply; its flags are nullable, so null means the key was absent, which is
 * distinct from false.
 */
package ae.nornetix.ega.mrak.network.responses.feedback

import com.google.gson.annotations.SerializedName

class FeedbackResponse {

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null

    @SerializedName("message")
    val message: String? = null

    @SerializedName("message_status")
    val messageStatus: Boolean? = null

}
