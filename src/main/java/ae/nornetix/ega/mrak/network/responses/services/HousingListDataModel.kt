package ae.nornetix.ega.mrak.network.responses.services

import com.google.gson.annotations.SerializedName

data class HousingListDataModel(
    @SerializedName("NameEn")
    var NameEn: String,
    @SerializedName("NameAr")
    var NameAr: String,
    @SerializedName("HeaderImg")
    var HeaderImg: String,
    @SerializedName("DescAr")
    var DescAr: String,
    @SerializedName("DescEn")
    var DescEn: String,
    @SerializedName("FooterAr")
    var FooterAr: String,
    @SerializedName("FooterEn")
    var FooterEn: String
)
