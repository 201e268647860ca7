/*
 * Gson target for a success flag and the SubCommunity entries under result; subCommunityList stays
 * null without that key.
 */
package ae.nornetix.ega.mrak.network.responses.payment.alhamra

import com.google.gson.annotations.SerializedName

class SubCommunityResponse {
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false

    @SerializedName("result")
    val subCommunityList: List<SubCommunity>? = null
}
