/*
 * Gson maps one activity entry of the JSON reply onto these nullable string fields.
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.businessdirectory

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a missing JSON key leaves it null.
 */
data class ActivityResponse(
    @SerializedName("activity_name")
    val activity_name: String? = null,
    @SerializedName("activity_name_e")
    val activity_name_e: String? = null,
    @SerializedName("activity_code")
    val activity_code: String? = null
)
