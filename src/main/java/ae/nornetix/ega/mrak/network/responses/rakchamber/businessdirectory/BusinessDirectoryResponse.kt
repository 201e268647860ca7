/*
 * Top-level reply object: Gson fills result and the isSuccessful flag, and callers reach profiles
 * and activities through result.
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.businessdirectory

import com.google.gson.annotations.SerializedName

data class BusinessDirectoryResponse(
    @SerializedName("result")
    val result: BDResult? = null,
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null
)
