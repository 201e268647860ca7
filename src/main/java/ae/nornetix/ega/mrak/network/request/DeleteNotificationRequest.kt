/*
 * Mutable, all-optional body naming a notification and its user.
 */
package ae.nornetix.ega.mrak.network.request

import com.google.gson.annotations.SerializedName

class DeleteNotificationRequest {
    @SerializedName("referenceNumber")
    var referenceNumber: String? = null
    /**
     * The JSON keys drop the P suffix of these property names.
     */
    @SerializedName("userId")
    var userIdP: String? = null
    @SerializedName("userUuid")
    var userUuidP: String? = null
}
