package ae.nornetix.ega.mrak.network.responses.services

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Description keys use the underscore form "Desc_en"/"Desc_ar". Renaming a key breaks parsing of
 * that field.
 */
data class IssueIDCardModel(
    @SerializedName("NameEn")
    var NameEn: String,
    @SerializedName("NameAr")
    var NameAr: String,
    @SerializedName("Desc_en")
    var Desc_en: String,
    @SerializedName("Desc_ar")
    var Desc_ar: String,
    @SerializedName("items")
    var items: ArrayList<IssueIdCardItem>
)
