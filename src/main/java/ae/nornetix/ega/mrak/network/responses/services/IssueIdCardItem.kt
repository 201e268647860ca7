/*
 * One entry of IssueIDCardModel's items list: an icon string plus a bilingual name and
 * description, which Gson maps from the exact keys given.
 */
package ae.nornetix.ega.mrak.network.responses.services

import com.google.gson.annotations.SerializedName

data class IssueIdCardItem(
    @SerializedName("icon")
    var icon: String,
    @SerializedName("NameAr")
    var nameAr: String,
    @SerializedName("NameEn")
    var nameEn: String,
    @SerializedName("Desc_en")
    var descEn: String,
    @SerializedName("Desc_ar")
    var descAr: String
)
