/*
 * Generic envelope that Gson fills from a response by the SerializedName keys: a status code, a
 * success flag, a typed result and an error message in two languages.
 */
package ae.nornetix.ega.mrak.network.responses.rakta

import ae.nornetix.ega.mrak.utils.LanguageUtil
import com.google.gson.annotations.SerializedName

class RaktaResponse<T> {

	@SerializedName("statusCode")
	var statusCode: Int = 0

	@SerializedName("result")
	var result: T? = null

	@SerializedName("errorMsgAr")
	private val errorMsgAr: String = "Data error"

	@SerializedName("errorMsgEn")
	private val errorMsgEn: String = "Data error"

	@SerializedName("isSuccessful")
	var isSuccessful: Boolean = false

	/**
	 * Picks the message by LanguageUtil.isArabic(); each one reads "Data error" unless parsing
	 * sets it.
	 */
	fun getErrorMsg(): String {
		return if (LanguageUtil.isArabic()) errorMsgAr else errorMsgEn
	}

}
