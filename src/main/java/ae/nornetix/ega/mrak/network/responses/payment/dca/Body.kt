/*
 * Unwraps one dca level: the Response object under ZFM_BP_WSRV_MBME_DCAResponse, null if absent.
 */
package ae.nornetix.ega.mrak.network.responses.payment.dca

import com.google.gson.annotations.SerializedName

class Body {
    @SerializedName("ZFM_BP_WSRV_MBME_DCAResponse")
    val dcaResponse: Response? = null
}
