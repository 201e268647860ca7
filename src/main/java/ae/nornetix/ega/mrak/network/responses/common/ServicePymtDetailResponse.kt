/*
 * Gson wrapper whose result key maps to ServicePymtDetail; isSuccessful stays false when its key
 * is absent.
 */
package ae.nornetix.ega.mrak.network.responses.common

import com.google.gson.annotations.SerializedName

class ServicePymtDetailResponse {
    @SerializedName("isSuccessful")
    var isSuccessful: Boolean = false
        private set
    @SerializedName("result")
    var servicePymtDetail: ServicePymtDetail? = null
        private set
}
