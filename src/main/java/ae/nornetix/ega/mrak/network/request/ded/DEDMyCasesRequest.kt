/*
 * Gson request body with a single mutable customerId, the same shape as the customer profile
 * request.
 */
package ae.nornetix.ega.mrak.network.request.ded

import com.google.gson.annotations.SerializedName

class DEDMyCasesRequest {

    @SerializedName("customerId")
    var customerId: String? = null
}
