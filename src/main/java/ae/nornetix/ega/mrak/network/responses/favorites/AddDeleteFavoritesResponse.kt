/*
 * Result of adding or removing a favorite, filled by Gson; missing keys leave the false or null
 * defaults.
 */
package ae.nornetix.ega.mrak.network.responses.favorites

import com.google.gson.annotations.SerializedName

class AddDeleteFavoritesResponse {

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false

    @SerializedName("msg")
    val msg: String? = null

    @SerializedName("isFavorite")
    val isFavorite: Boolean = false
}
