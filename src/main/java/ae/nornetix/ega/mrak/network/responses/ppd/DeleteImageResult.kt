/*
 * Holds the status code and reply text of a delete-image result, and each stays null when Gson
 * finds no matching key.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class DeleteImageResult(
    @SerializedName("statusCode") val statusCode : Int? = null,
    @SerializedName("responseString") val responseString: String? = null
)
