package ae.nornetix.ega.mrak.network.request.tarrish

import com.google.gson.annotations.SerializedName

/**
 * Body of UserNotificationService/deleteTarrishUserNotification.
 */
class DeleteTarrishNotificationRequest {
    /**
     * Unset, these send 0 and an empty string.
     */
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("userName")
    var userName: String = ""
}
