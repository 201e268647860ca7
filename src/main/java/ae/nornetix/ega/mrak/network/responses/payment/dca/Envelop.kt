/*
 * Unwraps one level of the nested dca payload: the Body under key Body, null if absent.
 */
package ae.nornetix.ega.mrak.network.responses.payment.dca

import com.google.gson.annotations.SerializedName

class Envelop {
    @SerializedName("Body")
    val body: Body? = null
}
