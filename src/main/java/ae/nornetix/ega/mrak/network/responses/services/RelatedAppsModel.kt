/*
 * Describes a related app: a bilingual name, an image held as a Base64 string, and separate
 * Android and iOS link strings.
 */
package ae.nornetix.ega.mrak.network.responses.services

import com.google.gson.annotations.SerializedName

data class RelatedAppsModel(
    @SerializedName("NameEn")
    var nameEn: String,
    @SerializedName("NameAr")
    var nameAr: String,
    @SerializedName("ImageBase64")
    var imageBase64: String,
    @SerializedName("AndroidLink")
    var androidLink: String,
    @SerializedName("IOSLink")
    var IOSLink: String
)
