/*
 * Gson model of a response that holds EntitiesItem records along with status and timing values.
 * Every parameter has a default, so any missing key reads null.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish.tarrishassistants

import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishemployees.EntitiesItem

import com.google.gson.annotations.SerializedName

data class TarrishAssistantsResponse(
    @SerializedName("totalItems")
    val totalItems: Int? = null,

    @SerializedName("statusReason")
    val statusReason: String? = null,

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,

    @SerializedName("entities")
    var entities: ArrayList<EntitiesItem>? = null,

    @SerializedName("totalTime")
    val totalTime: Int? = null,

    @SerializedName("responseTime")
    val responseTime: Int? = null,

    @SerializedName("statusCode")
    val statusCode: Int? = null
)
