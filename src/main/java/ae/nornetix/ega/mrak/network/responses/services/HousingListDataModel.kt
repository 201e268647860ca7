/*
 * Holds one housing-service response that Gson fills from JSON, with English and Arabic versions
 * of the name, description and footer plus a header image string.
 */
package ae.nornetix.ega.mrak.network.responses.services

import com.google.gson.annotations.SerializedName

data class HousingListDataModel(
    @SerializedName("NameEn")
    var nameEn: String,
    @SerializedName("NameAr")
    var nameAr: String,
    @SerializedName("HeaderImg")
    var headerImg: String,
    @SerializedName("DescAr")
    var descAr: String,
    @SerializedName("DescEn")
    var descEn: String,
    @SerializedName("FooterAr")
    var footerAr: String,
    @SerializedName("FooterEn")
    var footerEn: String
)
