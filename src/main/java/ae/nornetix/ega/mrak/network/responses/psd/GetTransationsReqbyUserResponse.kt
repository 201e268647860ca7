/*
 * Gson model that wraps a transactions result with its xmlns; any key missing from the JSON leaves
 * that property null.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

data class GetTransationsReqbyUserResponse(
    @SerializedName("xmlns")
    val xmlns: String? = null,
    @SerializedName("GetTransationsReqbyUserResult")
    val getTransationsReqbyUserResult: GetTransationsReqbyUserResult? = null
)
