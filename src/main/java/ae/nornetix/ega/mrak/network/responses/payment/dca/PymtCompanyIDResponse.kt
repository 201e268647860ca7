/*
 * Top of the dca result. Invoices are reached through envelope, body, dcaResponse, gT_DFKKOP and
 * items. Each link is nullable, so each must be checked in turn. Only envelope and isSuccessful
 * are public.
 */
package ae.nornetix.ega.mrak.network.responses.payment.dca

import com.google.gson.annotations.SerializedName

class PymtCompanyIDResponse {
    @SerializedName("Envelope")
    val envelope: Envelop? = null

    @SerializedName("errors")
    private val errors: List<*>? = null

    @SerializedName("info")
    private val info: List<*>? = null

    @SerializedName("isSuccessful")
    val isSuccessful = false

    /**
     * Nullable Int, so a missing key leaves null rather than 0.
     */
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
