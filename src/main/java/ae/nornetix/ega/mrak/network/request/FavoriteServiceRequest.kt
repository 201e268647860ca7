package ae.nornetix.ega.mrak.network.request

import com.google.gson.annotations.SerializedName

data class FavoriteServiceRequest(
    @SerializedName("userId")
    var userId: String,
    @SerializedName("productId")
    var productId: String
)
