/*
 * Gson model of one payment result: payment status and messages, amounts as strings, bank approval
 * code, transaction and reference ids, and the invoices it covers as InvoiceListItem entries.
 */
package ae.nornetix.ega.mrak.network.responses.history

import com.google.gson.annotations.SerializedName

/**
 * Keys must match the JSON exactly, so stausCode is filled only from a key spelled "stausCode";
 * paymentSuccess is a nullable Boolean, so null means the key was missing or null, not false.
 */
data class Result(

	@field:SerializedName("paymentSuccess")
	val paymentSuccess: Boolean? = null,

	@field:SerializedName("amount")
	val amount: String? = null,

	@field:SerializedName("finalizedAmount")
	val finalizedAmount: String? = null,

	@field:SerializedName("bankApprovalCode")
	val bankApprovalCode: String? = null,

	@field:SerializedName("DEPARTMENT")
	val dEPARTMENT: String? = null,

	@field:SerializedName("source")
	val source: String? = null,

	@field:SerializedName("transactionId")
	val transactionId: String? = null,

	@field:SerializedName("invoiceList")
	val invoiceList: ArrayList<InvoiceListItem>? = null,

	@field:SerializedName("bpName")
	val bpName: String? = null,

	@field:SerializedName("statusMsg")
	val statusMsg: String? = null,

	@field:SerializedName("stausCode")
	val stausCode: String? = null,

	@field:SerializedName("transDate")
	val transDate: String? = null,

	@field:SerializedName("refId")
	val refId: String? = null,

	@field:SerializedName("bpNumber")
	val bpNumber: String? = null,

	@field:SerializedName("paymentStatus")
	val paymentStatus: String? = null
)
