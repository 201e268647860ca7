/*
 * Holds an ID-card service response that Gson fills from JSON: a bilingual name, a description
 * read from the Desc_en and Desc_ar keys, and a list of IssueIdCardItem entries.
 */
package ae.nornetix.ega.mrak.network.responses.services

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class IssueIDCardModel(
    @SerializedName("NameEn")
    var nameEn: String,
    @SerializedName("NameAr")
    var nameAr: String,
    @SerializedName("Desc_en")
    var desc_en: String,
    @SerializedName("Desc_ar")
    var desc_ar: String,
    @SerializedName("items")
    var items: ArrayList<IssueIdCardItem>
)
