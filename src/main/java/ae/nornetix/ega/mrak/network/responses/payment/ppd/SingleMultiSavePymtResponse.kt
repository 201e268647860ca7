/*
 * Gson model for a save-payment reply that pairs a success flag with the PaymentDetailResponse
 * read from the JSON key "result".
 */
package ae.nornetix.ega.mrak.network.responses.payment.ppd

import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse

import com.google.gson.annotations.SerializedName

class SingleMultiSavePymtResponse {
    @SerializedName("isSuccessful")
    var isSuccessful: Boolean = false

    @SerializedName("result")
    var paymentDetailResponse: PaymentDetailResponse? = null
}
