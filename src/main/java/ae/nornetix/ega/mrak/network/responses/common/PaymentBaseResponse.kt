/*
 * Open base model for payment replies that Gson fills: an Envelope, a success flag that defaults
 * to false, and status, timing and message fields.
 */
package ae.nornetix.ega.mrak.network.responses.common

import ae.nornetix.ega.mrak.network.responses.psd.Envelope

import com.google.gson.annotations.SerializedName

open class PaymentBaseResponse {

    @SerializedName("Envelope")
    var envelope: Envelope? = null
        private set
    @SerializedName("isSuccessful")
    var isSuccessful: Boolean = false
        private set
    /**
     * These private fields have no accessor here, so only code inside this class can read what
     * Gson stores.
     */
    @SerializedName("statusCode")
    private var statusCode: Int? = null
    @SerializedName("statusReason")
    private var statusReason: String? = null
    @SerializedName("responseTime")
    private var responseTime: Int? = null
    @SerializedName("totalTime")
    private var totalTime: Int? = null
    @SerializedName("warnings")
    private var warnings: List<Any>? = null
    @SerializedName("errors")
    private var errors: List<Any>? = null
    @SerializedName("info")
    private var info: List<Any>? = null
}
