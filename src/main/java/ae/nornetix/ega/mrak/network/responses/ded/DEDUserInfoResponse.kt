/*
 * Holds only the CustomerId value read from a user-info response.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

class DEDUserInfoResponse {
    @SerializedName("CustomerId")
    var customerId: String? = null
}
