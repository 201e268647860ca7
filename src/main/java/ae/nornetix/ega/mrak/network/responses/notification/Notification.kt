/*
 * Gson model of one JSON object holding two message texts, an amount and a timestamp kept as
 * strings, and a boolean view flag; fields are non-null vars without defaults.
 */
package ae.nornetix.ega.mrak.network.responses.notification

import com.google.gson.annotations.SerializedName

data class Notification(

    @SerializedName("amount")
    var amount: String,

    @SerializedName("messageAr")
    var messageAr: String,

    @SerializedName("createdAt")
    var createdAt: String,

    @SerializedName("isView")
    var isView: Boolean,

    @SerializedName("messageEn")
    var messageEn: String,

    @SerializedName("referenceNumber")
    var referenceNumber: String
)
