/*
 * Wraps a MultiPymtPayData under the JSON key payData for Gson.
 */
package ae.nornetix.ega.mrak.network.request.payment.common

import com.google.gson.annotations.SerializedName

class MultiPymtRequest {
    @SerializedName("payData")
    var multiPymtPayData: MultiPymtPayData? = null
}
