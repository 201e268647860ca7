/*
 * Favorites list reply decoded by Gson: a success flag, a message, and the services read from the
 * data key, which is null rather than empty when that key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.favorites

import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject

import com.google.gson.annotations.SerializedName

class GetFavoritesResponse {

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false

    @SerializedName("msg")
    val msg: String? = null

    @SerializedName("data")
    val data: List<ServiceObject>? = null

}
