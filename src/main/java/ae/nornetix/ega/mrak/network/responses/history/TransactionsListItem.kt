/*
 * Holds one transaction record as Gson maps it from a JSON list entry, with every value kept as a
 * nullable string, so amounts, fees and dates arrive unparsed and callers must convert them.
 */
package ae.nornetix.ega.mrak.network.responses.history

import com.google.gson.annotations.SerializedName

data class TransactionsListItem(

    @field:SerializedName("eDirhamPaymentType")
    val eDirhamPaymentType: String? = null,

    @field:SerializedName("transactionAmount")
    val transactionAmount: String? = null,

    @field:SerializedName("transactionId")
    val transactionId: String? = null,

    @field:SerializedName("serviceId")
    val serviceId: String? = null,

    @field:SerializedName("stausCode")
    val stausCode: String? = null,

    @field:SerializedName("referenceNumber")
    val referenceNumber: String? = null,

    @field:SerializedName("paymentGatewayType")
    val paymentGatewayType: String? = null,

    @field:SerializedName("paymentGatewayFee")
    val paymentGatewayFee: String? = null,

    @field:SerializedName("paymentStatus")
    val paymentStatus: String? = null,

    @field:SerializedName("statusMsg")
    val statusMsg: String? = null,

    @field:SerializedName("transactionStatus")
    val transactionStatus: String? = null,

    @field:SerializedName("transactionDate")
    val transactionDate: String? = null,

    @field:SerializedName("serviceName")
    val serviceName: String? = null
)
