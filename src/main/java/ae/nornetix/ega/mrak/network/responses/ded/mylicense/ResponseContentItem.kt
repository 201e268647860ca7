/*
 * Holds one Gson-parsed entry with English and Arabic text and an id; it is not Parcelable.
 */
package ae.nornetix.ega.mrak.network.responses.ded.mylicense

import com.google.gson.annotations.SerializedName

data class ResponseContentItem(

	@field:SerializedName("TextAr")
	val textAr: String? = null,

	@field:SerializedName("TextEn")
	val textEn: String? = null,

	@field:SerializedName("Id")
	val id: String? = null
)
