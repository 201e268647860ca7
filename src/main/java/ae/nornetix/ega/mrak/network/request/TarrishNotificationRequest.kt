package ae.nornetix.ega.mrak.network.request

import com.google.gson.annotations.SerializedName

/**
 * Create request TarrishNotificationRequest for Tarrish notifications
 * @param userName, the user's name
 */
data class TarrishNotificationRequest(
        @SerializedName("userName")
        private val userName: String
)
