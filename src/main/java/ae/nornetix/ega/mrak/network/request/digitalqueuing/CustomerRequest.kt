package ae.nornetix.ega.mrak.network.request.digitalqueuing

import com.google.gson.annotations.SerializedName

class CustomerRequest {
    @SerializedName("username")
    var username: String? = null

    @SerializedName("customerName")
    var customerName: String? = null

    @SerializedName("customerNameArabic")
    var customerNameArabic: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("mobile")
    var mobile: String? = null
}
