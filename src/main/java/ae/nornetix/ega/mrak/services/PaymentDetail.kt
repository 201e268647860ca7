/*
 * Gson model of one payment request: amount, donation flag, and identifiers for the user, service,
 * reference and merchant terminal.
 */
package ae.nornetix.ega.mrak.services

import com.google.gson.annotations.SerializedName

/**
 * All fields are mutable; donationEnabled, amount and timestamp default to false or zero when
 * their key is absent, while every other field stays null. Keys match exactly, including lowercase
 * terminalid and secretkey.
 */
class PaymentDetail {
    @SerializedName("donationEnabled")
    var donationEnabled: Boolean = false

    @SerializedName("amount")
    var amount: Double = 0.0

    @SerializedName("source")
    var source: String? = null

    @SerializedName("serviceId")
    var serviceId: String? = null

    @SerializedName("refId")
    var refId: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("lang")
    var lang: String? = null

    @SerializedName("emiratesId")
    var emiratesId: String? = null

    @SerializedName("timestamp")
    var timestamp: Long = 0

    @SerializedName("merchantId")
    var merchantId: String? = null

    @SerializedName("terminalid")
    var terminalid: String? = null

    @SerializedName("secretkey")
    var secretkey: String? = null

    @SerializedName("eservicecode")
    var eservicecode: String? = null

    @SerializedName("userId")
    var userId: String? = null

    @SerializedName("userName")
    var userName: String? = null

    @SerializedName("mobile")
    var mobile: String? = null
}
