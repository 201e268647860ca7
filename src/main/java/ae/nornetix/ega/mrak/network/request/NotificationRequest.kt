/*
 * Pairs a user id with a user UUID, serialized by Gson under the annotated keys.
 */
package ae.nornetix.ega.mrak.network.request

import com.google.gson.annotations.SerializedName

data class NotificationRequest(
    @SerializedName("userId")
    private val userId: String,
    @SerializedName("userUuid")
    private val userUuid: String
)
