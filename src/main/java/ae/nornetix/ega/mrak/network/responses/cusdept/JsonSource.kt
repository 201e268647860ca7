/*
 * Inner reply payload read by Gson; every field, success included, is a nullable string.
 */
package ae.nornetix.ega.mrak.network.responses.cusdept

import com.google.gson.annotations.SerializedName

data class JsonSource(

	@field:SerializedName("msg")
	val msg: String? = null,

	@field:SerializedName("smsStatus")
	val smsStatus: String? = null,

	@field:SerializedName("success")
	val success: String? = null
)
