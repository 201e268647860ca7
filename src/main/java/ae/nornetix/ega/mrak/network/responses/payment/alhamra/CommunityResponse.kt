/*
 * Gson target for a success flag plus the Community entries under result, which stay null when
 * that key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.payment.alhamra

import com.google.gson.annotations.SerializedName

class CommunityResponse {
    @SerializedName("result")
    val communityList: List<Community>? = null

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false
}
