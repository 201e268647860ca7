/*
 * Nests a PaymentPSDDetailRequest under the JSON key "payData", so Gson sends it as a wrapped
 * object.
 */
package ae.nornetix.ega.mrak.network.request.payment.psd

import com.google.gson.annotations.SerializedName

class PaymentPSDDetailRequestWrapper {
    @SerializedName( "payData")
    var paymentPSDDetail: PaymentPSDDetailRequest? = null
}
