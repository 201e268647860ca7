/*
 * Gson model of a payment receipt. It keeps amounts, codes, dates and identifiers as strings, plus
 * a success flag and an untyped invoice list, all settable only by Gson.
 */
package ae.nornetix.ega.mrak.network.responses.payment.psd

import com.google.gson.annotations.SerializedName

class PaymentReceipt {
    @SerializedName("amount")
    var amount: String? = null
        private set

    @SerializedName("bankApprovalCode")
    var bankApprovalCode: String? = null
        private set

    /**
     * Maps the uppercase JSON key DEPARTMENT. The match is case-sensitive, so a lowercase key
     * leaves this null.
     */
    @SerializedName("DEPARTMENT")
    var dEPARTMENT: String? = null
        private set

    @SerializedName("finalizedAmount")
    var finalizedAmount: String? = null
        private set

    /**
     * The element type is Any, so Gson fills it with its generic maps, lists, strings, doubles or
     * booleans.
     */
    @SerializedName("invoiceList")
    var invoiceList: List<Any>? = null
        private set

    /**
     * Stays false when the key is absent.
     */
    @SerializedName("paymentSuccess")
    var paymentSuccess: Boolean = false
        private set

    @SerializedName("refId")
    var refId: String? = null
        private set

    @SerializedName("source")
    var source: String? = null
        private set

    @SerializedName("transDate")
    var transDate: String? = null
        private set

    @SerializedName("transactionId")
    var transactionId: String? = null
        private set
}
