/*
 * Holds one license type's Arabic name, English name and id, deserialized by Gson from the keys
 * NameAR, NameEn and Id.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

data class LicenseTypeResponseContent(
        @SerializedName("NameAR") val nameAR: String? = null,
        @SerializedName("NameEn") val nameEn: String? = null,
        @SerializedName("Id") val id: String? = null
)
