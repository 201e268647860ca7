/*
 * Maps one entry in OwnerBLResult's requestTypes list: a requestType string plus en and ar text,
 * all nullable.
 */
package ae.nornetix.ega.mrak.network.responses.ded.siteinspection

import com.google.gson.annotations.SerializedName

data class RequestTypeResponse(
    @SerializedName("requestType") val requestType: String? = null,
    @SerializedName("en") val en: String? = null,
    @SerializedName("ar") val ar: String? = null
)
