/*
 * Wraps the notification list under the key result; isSuccessful is nullable, so when it is absent
 * it reads as null, not false.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish

import com.google.gson.annotations.SerializedName

data class TarrishNotificationResponse(
        @SerializedName("result")
        val result: ArrayList<TarrishNotification>,
        @SerializedName("isSuccessful")
        val isSuccessful: Boolean? = null
)
