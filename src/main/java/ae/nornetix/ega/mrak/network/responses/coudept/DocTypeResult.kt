/*
 * One document type entry from that payload. The property names match the JSON keys exactly,
 * spelling included.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

data class DocTypeResult(

	@field:SerializedName("LANGUAGE")
	val LANGUAGE: String? = null,

	@field:SerializedName("ID")
	val ID: String? = null,

	@field:SerializedName("DESCRPTION")
	val DESCRPTION: String? = null,

	@field:SerializedName("DEPT")
	val DEPT: String? = null
)
