/*
 * Status block nested in several replies: a message, error strings and an untyped results value,
 * with status left at 0 when the key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish

import com.google.gson.annotations.SerializedName

class ResponseMessage {

    @SerializedName("errors")
    val errors: List<String?>? = null

    @SerializedName("message")
    val message: String? = null

    @SerializedName("results")
    val results: Any? = null

    @SerializedName("status")
    val status: Int = 0
}
