/*
 * Gson target where table rows may arrive under either Data or DocumentElement, so callers check
 * both for null.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

data class Diffgram(
    @SerializedName("msdata")
    val msdata: String? = null,
    @SerializedName("Data")
    val data: Data? = null,
    @SerializedName("diffgr")
    val diffgr: String? = null,
    @SerializedName("DocumentElement")
    val documentElement: DocumentElement? = null
)
