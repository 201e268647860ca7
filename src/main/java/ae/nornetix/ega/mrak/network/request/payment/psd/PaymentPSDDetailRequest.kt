package ae.nornetix.ega.mrak.network.request.payment.psd

import com.google.gson.annotations.SerializedName

class PaymentPSDDetailRequest {
    @SerializedName("billNumber")
    var billNumber: String? = null

    @SerializedName("amount")
    var amount: Double = 0.0

    @SerializedName("lang")
    var lang: String? = null

    @SerializedName("paymentSource")
    var paymentSource: String? = null

    @SerializedName("userId")
    var userId: Int = 0

    @SerializedName("userUuid")
    var userUuid: String? = null

    @SerializedName("serviceId")
    var serviceId: String? = null

    @SerializedName("mobile")
    var mobile: String? = null
}
