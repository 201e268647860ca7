/*
 * Holds a user id, page index and language, each written by Gson under its annotated JSON key.
 */
package ae.nornetix.ega.mrak.network.request

import com.google.gson.annotations.SerializedName

data class MunCasesRequest(
    @SerializedName("userId")
    private val userId: String,
    @SerializedName("pageIndex")
    private val pageIndex: String,
    @SerializedName("lang")
    private val lang: String
)
