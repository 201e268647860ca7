/*
 * Gson target for a success flag plus the PaymentType entries under result; paymentTypeList is
 * null if that key is missing.
 */
package ae.nornetix.ega.mrak.network.responses.payment.alhamra

import com.google.gson.annotations.SerializedName

class PaymentTypeResponse {

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false

    @SerializedName("result")
    val paymentTypeList: List<PaymentType>? = null

}
