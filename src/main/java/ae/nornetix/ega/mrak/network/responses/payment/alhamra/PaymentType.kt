/*
 * Holds one id and type string pair, read as an entry of a result list.
 */
package ae.nornetix.ega.mrak.network.responses.payment.alhamra

import com.google.gson.annotations.SerializedName

class PaymentType {

    @SerializedName("id")
    val id: String? = null

    @SerializedName("type")
    val type: String? = null

}
