/*
 * Gson target for a JSON result with a success flag, status code, message and reference id, the
 * only four public fields. A key missing from the payload leaves its field at false, 0 or null.
 */
package ae.nornetix.ega.mrak.network.responses.payment

import com.google.gson.annotations.SerializedName

class PaymentDetailResponse {

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false

    @SerializedName("totalTime")
    private val totalTime: Int = 0

    @SerializedName("statusCode")
    val statusCode: Int = 0

    @SerializedName("statusReason")
    private val statusReason: String? = null

    @SerializedName("responseTime")
    private val responseTime: Int = 0

    @SerializedName("msg")
    val msg: String? = null

    @SerializedName("success")
    private val success: String? = null

    @SerializedName("referenceId")
    val referenceId: String? = null

}
