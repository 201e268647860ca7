/*
 * Gson model for a case-details payment reply that maps the JSON key "d" onto data. Of its status
 * and error fields, only data and isSuccessful are readable by callers.
 */
package ae.nornetix.ega.mrak.network.responses.payment.ppd

import ae.nornetix.ega.mrak.network.responses.ppd.CaseDetailsResults

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key missing from the JSON leaves null, or false for
 * isSuccessful.
 */
data class PymtGetCaseDetailsResponse(
	@field:SerializedName("statusCode")
	private val statusCode: Int? = null,

	@field:SerializedName("d")
	val data: CaseDetailsResults? = null,

	@field:SerializedName("errors")
	private val errors: List<Any>? = null,

	@field:SerializedName("isSuccessful")
	val isSuccessful: Boolean = false,

	@field:SerializedName("statusReason")
	private val statusReason: String? = null,

	@field:SerializedName("errorMsgAr")
	private val errorMsgAr: String? = null,

	@field:SerializedName("errorMsgEn")
	private val errorMsgEn: String? = null
)
