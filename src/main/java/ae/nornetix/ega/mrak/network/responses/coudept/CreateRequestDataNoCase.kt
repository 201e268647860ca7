/*
 * Flat record for a request created without a case, read by Gson from upper-case JSON keys that
 * the property names repeat exactly. Every field is a nullable string that defaults to null, so
 * any numeric value, CASE_YEAR included, arrives as text.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor that Gson can use,
 * leaving missing keys null.
 */
data class CreateRequestDataNoCase(

	@SerializedName("REQUEST_TEXT")
	val REQUEST_TEXT: String? = null,

	@SerializedName("LANGUAGE")
	val LANGUAGE: String? = null,

	@SerializedName("PRODUCT_ID")
	val PRODUCT_ID: String? = null,

	@SerializedName("APPLICANT_CAT")
	val APPLICANT_CAT: String? = null,

	@SerializedName("REASON_TEXT")
	val REASON_TEXT: String? = null,

	@SerializedName("CASE_YEAR")
	val CASE_YEAR: String? = null,

	@SerializedName("CASE_TYPE")
	val CASE_TYPE: String? = null,

	@SerializedName("PAYMENTREQNO")
	val PAYMENTREQNO: String? = null,

	@SerializedName("REASON_CODE")
	val REASON_CODE: String? = null,

	@SerializedName("MESSAGE")
	val MESSAGE: String? = null,

	@SerializedName("CASE_NUMBER")
	val CASE_NUMBER: String? = null,

	@SerializedName("ID")
	val ID: String? = null,

	@SerializedName("SRNO")
	val SRNO: String? = null,

	@SerializedName("RELATIONSHIP")
	val RELATIONSHIP: String? = null,

	@SerializedName("BP_APPLICANT")
	val BP_APPLICANT: String? = null,

	@SerializedName("UNO")
	val UNO: String? = null
)
