package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

/**
 * Not Parcelable; the key here is "NameEn", not "NameEN" as used in LicenseRole.
 */
data class LicenseTypeResponseContent(
        @SerializedName("NameAR") val NameAR: String? = null,
        @SerializedName("NameEn") val NameEn: String? = null,
        @SerializedName("Id") val Id: String? = null
)
