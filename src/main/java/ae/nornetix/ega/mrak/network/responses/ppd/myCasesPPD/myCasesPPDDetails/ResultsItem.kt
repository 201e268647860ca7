/*
 * Gson model of one case row in the results list. Amounts such as ToBePaid, Paid and DueToPay
 * arrive as strings, so callers must parse them before doing arithmetic.
 */
package ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.myCasesPPDDetails

import com.google.gson.annotations.SerializedName

data class ResultsItem(

	@field:SerializedName("LANGUAGE")
	val lANGUAGE: String? = null,

	@field:SerializedName("ToBePaid")
	val toBePaid: String? = null,

	@field:SerializedName("PaymentReqNo")
	val paymentReqNo: String? = null,

	@field:SerializedName("Currency")
	val currency: String? = null,

	@field:SerializedName("Paid")
	val paid: String? = null,

	@field:SerializedName("CasesFor")
	val casesFor: String? = null,

	@field:SerializedName("DueToPay")
	val dueToPay: String? = null,

	@field:SerializedName("PRODUCT_ID")
	val pRODUCTID: String? = null,

	@field:SerializedName("__metadata")
	val metadata: Metadata? = null,

	@field:SerializedName("CaseReqId")
	val caseReqId: String? = null
)
