/*
 * Maps one JSON entry with an id, EN and AR text, bn_id, and hasChanges and rowOrder kept as raw
 * strings; OwnerBLResult holds lists of these.
 */
package ae.nornetix.ega.mrak.network.responses.ded.siteinspection

import com.google.gson.annotations.SerializedName

data class BusinessLIDResponse(
    @SerializedName("id") val id: String? = null,
    @SerializedName("EN") val EN: String? = null,
    @SerializedName("AR") val AR: String? = null,
    @SerializedName("bn_id") val bn_id: String? = null,
    @SerializedName("hasChanges") val hasChanges: String? = null,
    @SerializedName("rowOrder") val rowOrder: String? = null
)
