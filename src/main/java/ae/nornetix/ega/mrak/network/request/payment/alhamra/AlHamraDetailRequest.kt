package ae.nornetix.ega.mrak.network.request.payment.alhamra

import com.google.gson.annotations.SerializedName

class AlHamraDetailRequest {
    @SerializedName("community")
    var community: Int? = null

    @SerializedName("subcommunity")
    var subcommunity: Int? = null

    @SerializedName("propunitNo")
    var propunitNo: Int? = null

    @SerializedName("paymentOpts")
    var paymentOpts: Int? = null

    @SerializedName("paymentSource")
    var paymentSource: String? = null

    @SerializedName("amount")
    var amount: Double = 0.0

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("lang")
    var lang: String? = null

    @SerializedName("userEmail")
    var userEmail: String? = null

    @SerializedName("userId")
    var userId: Int? = null

    @SerializedName("userUuid")
    var userUuid: String? = null

    @SerializedName("serviceId")
    var serviceId: String? = null

    @SerializedName("mobile")
    var mobile: String? = null
}
