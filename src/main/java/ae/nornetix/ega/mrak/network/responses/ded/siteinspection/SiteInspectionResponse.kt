/*
 * Holds the server's success flag, which Gson reads from the isSuccessful key.
 */
package ae.nornetix.ega.mrak.network.responses.ded.siteinspection

import com.google.gson.annotations.SerializedName

data class SiteInspectionResponse(
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = false
)
