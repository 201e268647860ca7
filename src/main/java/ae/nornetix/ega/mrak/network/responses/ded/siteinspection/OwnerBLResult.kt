/*
 * Groups two nullable lists parsed from JSON: BusinessLIDResponse entries under businessLID and
 * RequestTypeResponse entries under requestTypes.
 */
package ae.nornetix.ega.mrak.network.responses.ded.siteinspection

import com.google.gson.annotations.SerializedName

data class OwnerBLResult(
    @SerializedName("businessLID") val businessLID: ArrayList<BusinessLIDResponse>? = null,
    @SerializedName("requestTypes") val requestTypes: ArrayList<RequestTypeResponse>? = null
)
