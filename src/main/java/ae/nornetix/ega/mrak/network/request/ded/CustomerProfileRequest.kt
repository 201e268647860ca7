/*
 * Gson request body holding one nullable customerId, assigned after construction through the
 * mutable property.
 */
package ae.nornetix.ega.mrak.network.request.ded

import com.google.gson.annotations.SerializedName

class CustomerProfileRequest {

    @SerializedName("customerId")
    var customerId: String? = null
}
