/*
 * Gson request body that sets a favorite flag for a user and log entry.
 */
package ae.nornetix.ega.mrak.network.request.tarrish

import com.google.gson.annotations.SerializedName

/**
 * @Description: RequestModel class for Favorite
 */
class FavoriteRequest {

    @SerializedName("assistantUserName")
    var assistantUserName: String? = null

    /**
     * Int and Boolean fields are never null, so 0 and false are sent when not set.
     */
    @SerializedName("favoriteType")
    var favoriteType: Int = 0

    @SerializedName("isFavorite")
    var isFavorite: Boolean = false

    @SerializedName("locale")
    var locale: String? = null

    @SerializedName("logId")
    var logId: Int = 0

    @SerializedName("password")
    var password: String? = null

    @SerializedName("userName")
    var userName: String? = null
}
