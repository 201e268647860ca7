/*
 * Result of a scheduling call, with Arabic and English messages. Each field stays null when its
 * JSON key is missing.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

data class DEDSchedulingResponse (
		@SerializedName("isSuccessful") val isSuccessful: Boolean? = null,
		@SerializedName("msgAr") val msgAr: String? = null,
		@SerializedName("statusCode") val statusCode: Int? = null,
		@SerializedName("msgEn") val msgEn: String? = null
)
