/*
 * Holds an optional user id and name plus a required language, each sent under its annotated JSON
 * key.
 */
package ae.nornetix.ega.mrak.network.request

import com.google.gson.annotations.SerializedName

data class CasesRequest(
    @SerializedName("userId") private val userId: String? = null,
    @SerializedName("userName") private val userName: String? = null,
    @SerializedName("lang") private val lang: String,
)
