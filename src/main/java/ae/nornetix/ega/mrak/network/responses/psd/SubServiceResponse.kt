/*
 * Envelope for a sub-service call: every status field is nullable, so a missing key yields null
 * rather than false or zero.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

class SubServiceResponse {

    @SerializedName("errors")
    var errors: List<Any>? = null

    @SerializedName("info")
    var info: List<Any>? = null

    @SerializedName("isSuccessful")
    var isSuccessful: Boolean? = null

    @SerializedName("responseTime")
    var responseTime: Int? = null

    @SerializedName("statusCode")
    var statusCode: Int? = null

    @SerializedName("statusReason")
    var statusReason: String? = null

    @SerializedName("totalTime")
    var totalTime: Int? = null

    /**
     * The "results" array becomes subServiceList, which stays null, not empty, when the key is
     * absent.
     */
    @SerializedName("results")
    var subServiceList: List<SubService>? = null
}
