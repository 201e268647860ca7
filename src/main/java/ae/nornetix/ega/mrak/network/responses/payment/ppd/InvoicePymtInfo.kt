/*
 * Gson target pairing the n0 string with the ES_EDIRHAM_CODES object; each is null when its key is
 * absent.
 */
package ae.nornetix.ega.mrak.network.responses.payment.ppd

import com.google.gson.annotations.SerializedName

class InvoicePymtInfo {
    @SerializedName("n0")
    val n0: String? = null

    @SerializedName("ES_EDIRHAM_CODES")
    val eSEDIRHAMCODES: ESEDIRHAMCODES? = null
}
