/*
 * Gson model for the outer bill-detail reply. It holds an Envelope body beside status, timing, and
 * error, info and warning lists, all read-only to callers.
 */
package ae.nornetix.ega.mrak.network.responses.payment.psd

import ae.nornetix.ega.mrak.network.responses.psd.Envelope

import com.google.gson.annotations.SerializedName

class BillDetailResponseWrapper {
    @SerializedName("Envelope")
    var envelope: Envelope? = null
        private set

    @SerializedName("errors")
    var errors: List<Any>? = null
        private set

    @SerializedName("info")
    var info: List<Any>? = null
        private set

    /**
     * Stays false when the key is absent, so a reply without it reads as unsuccessful.
     */
    @SerializedName("isSuccessful")
    var isSuccessful: Boolean = false
        private set

    /**
     * Gson reads these as whole numbers. A fractional JSON value here makes parsing of the whole
     * reply fail.
     */
    @SerializedName("responseTime")
    var responseTime: Int? = null
        private set

    @SerializedName("statusCode")
    var statusCode: Int? = null
        private set

    @SerializedName("statusReason")
    var statusReason: String? = null
        private set

    @SerializedName("totalTime")
    var totalTime: Int? = null
        private set

    @SerializedName("warnings")
    var warnings: List<Any>? = null
        private set
}
