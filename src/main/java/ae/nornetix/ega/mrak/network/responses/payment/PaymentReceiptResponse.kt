/*
 * Gson target pairing a success flag with the receipt object under the JSON key result. If result
 * is absent, paymentReceipt stays null.
 */
package ae.nornetix.ega.mrak.network.responses.payment

import ae.nornetix.ega.mrak.network.responses.payment.psd.PaymentReceipt

import com.google.gson.annotations.SerializedName

class PaymentReceiptResponse {

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false

    @SerializedName("result")
    val paymentReceipt: PaymentReceipt? = null

}
