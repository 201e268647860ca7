/*
 * Gson target pairing a nullable success flag with a nested Result; result can still end up null.
 */
package ae.nornetix.ega.mrak.network.responses.notification

import com.google.gson.annotations.SerializedName

data class DeleteNotificationResponse(

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,

    @SerializedName("result")
    var result: Result
)
