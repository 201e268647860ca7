/*
 * Gson fills the nested result and the success flag of a delete-image reply, and absent keys stay
 * null.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class DeleteImageResponse(
    @SerializedName("result") val result: DeleteImageResult? = null,
    @SerializedName("isSuccessful") val isSuccessful: Boolean? = null
)
