/*
 * Has the same wrapper fields as PymtCompanyIDResponse, but its envelope is the psd Envelope type.
 * Only envelope and isSuccessful are public. The Int? fields stay null, not 0, when their keys are
 * missing.
 */
package ae.nornetix.ega.mrak.network.responses.payment.ppd

import ae.nornetix.ega.mrak.network.responses.psd.Envelope

import com.google.gson.annotations.SerializedName

class PymtCaseTypeResponse {
    @SerializedName("Envelope")
    val envelope: Envelope? = null

    /**
     * List<*> carries no element type, so Gson fills entries as generic maps, lists, strings or
     * doubles.
     */
    @SerializedName("errors")
    private val errors: List<*>? = null

    @SerializedName("info")
    private val info: List<*>? = null

    @SerializedName("isSuccessful")
    val isSuccessful = false

    @SerializedName("responseTime")
    private val responseTime: Int? = null

    @SerializedName("statusCode")
    private val statusCode: Int? = null

    @SerializedName("statusReason")
    private val statusReason: String? = null

    @SerializedName("totalTime")
    private val totalTime: Int? = null

    @SerializedName("warnings")
    private val warnings: List<*>? = null
}
