/*
 * Same shape as the individual-services reply: Gson writes the flag, code and result list by
 * reflection, and callers only read them.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

class PSDReqPymtDetailResponse {
    @SerializedName("isSuccessful")
    var isSuccessful = false
        private set
    @SerializedName("statusCode")
    var statusCode = 0
        private set
    @SerializedName("result")
    var transactionsList: List<PSDTransaction>? = null
        private set
}
