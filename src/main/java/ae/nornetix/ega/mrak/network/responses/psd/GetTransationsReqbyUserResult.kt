/*
 * Gson model that carries only the diffgram of a transactions result.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

data class GetTransationsReqbyUserResult(
    @SerializedName("diffgram")
    val diffgram: Diffgram? = null
)
