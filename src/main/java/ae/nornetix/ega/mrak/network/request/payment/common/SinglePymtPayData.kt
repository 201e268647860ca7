/*
 * Holds one payment's data, including its invoice items, which Gson serializes under the annotated
 * keys. SinglePymtRequest nests it under payData.
 */
package ae.nornetix.ega.mrak.network.request.payment.common

import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice

import com.google.gson.annotations.SerializedName

class SinglePymtPayData {
    /**
     * amount and isDuePayment default to 0.0 and false when never set.
     */
    @SerializedName("amount")
    var amount = 0.0

    @SerializedName("isDuePayment")
    var isDuePayment = false

    @SerializedName("lang")
    var lang: String? = null

    @SerializedName("mobile")
    var mobile: String? = null

    /**
     * The Kotlin name differs from the JSON key invoiceItem, which carries the list of
     * PendingInvoice entries.
     */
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

    /**
     * From here on the fields default to empty strings rather than null, so an unset value is
     * still a non-null String.
     */
    @SerializedName("reqNo")
    var reqNo: String = ""

    @SerializedName("reqId")
    var reqId: String = ""

    @SerializedName("bpName")
    var bpName: String = ""

    @SerializedName("invoiceNumber")
    var invoiceNumber: String = ""

    @SerializedName("bpNumber")
    var bpNumber: String = ""

    @SerializedName("userUuid")
    var userUuid: String = ""
}
