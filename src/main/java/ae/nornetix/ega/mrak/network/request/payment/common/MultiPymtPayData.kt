package ae.nornetix.ega.mrak.network.request.payment.common

import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice

import com.google.gson.annotations.SerializedName

/**
 * Pay data for several invoices paid together; the invoices go under "invoiceItem" as in
 * SinglePymtPayData.
 */
class MultiPymtPayData {
    @SerializedName("amount")
    var amount = 0.0

    @SerializedName("isDuePayment")
    var duePayment = false

    @SerializedName("multiPay")
    var multiPay = false

    @SerializedName("lang")
    var lang: String? = null

    @SerializedName("mobile")
    var mobile: String? = null

    @SerializedName("invoiceItem")
    var pendingInvoiceList: List<PendingInvoice>? = null

    @SerializedName("prodCode")
    var prodCode: String? = null

    @SerializedName("serviceId")
    var serviceId: String? = null

    @SerializedName("source")
    var source: String? = null

    @SerializedName("sourceName")
    var sourceName: String? = null

    @SerializedName("userId")
    var userId: String? = null

    @SerializedName("userUuid")
    var userUuid: String? = null
}
