package ae.nornetix.ega.mrak.network.responses.services

import com.google.gson.annotations.SerializedName

/**
 * ImageBase64 is carried as text, and each store link is kept in its own field.
 */
data class RelatedAppsModel(
    @SerializedName("NameEn")
    var NameEn: String,
    @SerializedName("NameAr")
    var NameAr: String,
    @SerializedName("ImageBase64")
    var ImageBase64: String,
    @SerializedName("AndroidLink")
    var AndroidLink: String,
    @SerializedName("IOSLink")
    var IOSLink: String
)
