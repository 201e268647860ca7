/*
 * Holds one pair that Gson maps from the upper-case JSON keys KEY and VALUE.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class DocumentTypeResult(

	@field:SerializedName("VALUE")
	val value: String? = null,

	@field:SerializedName("KEY")
	val key: String? = null
)
