/*
 * Gson target where the GetLookUpsTableResult key carries the lookup result; absent keys leave
 * fields null.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

data class GetLookUpsTableResponse(
    @SerializedName("xmlns")
    val xmlns: String? = null,
    @SerializedName("GetLookUpsTableResult")
    val getLookUpsTableResult: GetLookUpsTableResult? = null
)
