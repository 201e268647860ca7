/*
 * Gson fills this reply's nested result and success flag; missing keys leave them null.
 */
package ae.nornetix.ega.mrak.network.responses.cusdept

import com.google.gson.annotations.SerializedName

data class CustomsServiceResponse(

	@field:SerializedName("result")
	val result: Result? = null,

	@field:SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null
)
