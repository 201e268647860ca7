/*
 * Wraps a SinglePymtPayData under the JSON key payData for Gson.
 */
package ae.nornetix.ega.mrak.network.request.payment.common

import com.google.gson.annotations.SerializedName

class SinglePymtRequest {
    @SerializedName("payData")
    var singlePymtRequest: SinglePymtPayData? = null
}
