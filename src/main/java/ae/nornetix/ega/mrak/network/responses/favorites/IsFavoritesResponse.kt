/*
 * Gson-decoded reply saying whether an item is a favorite; missing flags read false.
 */
package ae.nornetix.ega.mrak.network.responses.favorites

import com.google.gson.annotations.SerializedName

class IsFavoritesResponse {

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false

    @SerializedName("isFavorite")
    val isFavorite: Boolean = false
}
