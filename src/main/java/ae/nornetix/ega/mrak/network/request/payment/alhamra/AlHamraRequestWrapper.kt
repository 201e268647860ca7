/*
 * Open wrapper that places an AlHamraDetailRequest under the JSON key payData.
 */
package ae.nornetix.ega.mrak.network.request.payment.alhamra

import com.google.gson.annotations.SerializedName

open class AlHamraRequestWrapper {
    @SerializedName("payData")
    var alHamraDetail: AlHamraDetailRequest? = null
}
