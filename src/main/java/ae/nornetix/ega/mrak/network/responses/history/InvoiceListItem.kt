/*
 * Gson model of one invoice entry, nested in Result.invoiceList; DUE_AMOUNT and INVOICE_DATE stay
 * raw strings, so callers must parse them.
 */
package ae.nornetix.ega.mrak.network.responses.history

import com.google.gson.annotations.SerializedName

data class InvoiceListItem(

	@field:SerializedName("INVOICE_DATE")
	val iNVOICEDATE: String? = null,

	@field:SerializedName("BP_NAME")
	val bPNAME: String? = null,

	@field:SerializedName("BP_NUMBER")
	val bPNUMBER: String? = null,

	@field:SerializedName("CASE_ID")
	val cASEID: String? = null,

	@field:SerializedName("serviceType")
	val serviceType: String? = null,

	@field:SerializedName("INVOICE_NUMBER")
	val iNVOICENUMBER: String? = null,

	@field:SerializedName("DUE_AMOUNT")
	val dUEAMOUNT: String? = null,

	@field:SerializedName("ReceiptNo")
	val receiptNo: String? = null
)
