/*
 * Gson model of a service type and its description, plus a checkItem flag defaulting to false.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

class RequestType {
    var checkItem: Boolean = false

    @SerializedName("ServiceType")
    var serviceType: String? = null

    @SerializedName("ServiceTypeDescription")
    var serviceTypeDescription: String? = null
}
