package ae.nornetix.ega.mrak.network.request

import com.google.gson.annotations.SerializedName

class EmailReceiptRequest {
    @SerializedName("email")
    var email: String? = null

    @SerializedName("userId")
    var userId: String? = null

    @SerializedName("userName")
    var userName: String? = null

    @SerializedName("transactionId")
    var transactionId: String? = null
}
