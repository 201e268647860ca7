/*
 * Gson target for a success flag plus the Property entries under result, left null when that key
 * is missing.
 */
package ae.nornetix.ega.mrak.network.responses.payment.alhamra

import com.google.gson.annotations.SerializedName

class PropertyResponse {
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false

    @SerializedName("result")
    val propertyList: List<Property>? = null
}
