/*
 * Gson model that maps the reserved JSON key "return" onto paymentPSDDetail, next to the plain ns2
 * string.
 */
package ae.nornetix.ega.mrak.network.responses.payment.psd

import com.google.gson.annotations.SerializedName

data class GetSurveyBillAmountResponse(
	@field:SerializedName("ns2")
	val ns2: String? = null,

	@field:SerializedName("return")
	val paymentPSDDetail: BillDetail? = null
)
