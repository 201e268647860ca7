/*
 * Gson model of one attachment record. Every field is a nullable string that defaults to null, so
 * a key missing from the JSON leaves its field null.
 */
package ae.nornetix.ega.mrak.network.responses.lawyers

import com.google.gson.annotations.SerializedName

/**
 * Gson matches JSON keys by the SerializedName values, not the property names, so only changing a
 * key string changes parsing.
 */
data class Item(
	@SerializedName("FILE_DATA")
	val filedata: String? = null,

	@SerializedName("OBJECT_ID")
	val oBJECTID: String? = null,

	@SerializedName("FILE_EXTENSION")
	val fILEEXTENSION: String? = null,

	@SerializedName("FILE_DESCR")
	val filedescr: String? = null,

	@SerializedName("AR_OBJECT")
	val aROBJECT: String? = null,

	@SerializedName("ARCHIV_ID")
	val aRCHIVID: String? = null,

	@SerializedName("ARC_DOC_ID")
	val aRCDOCID: String? = null,

	@SerializedName("SAP_OBJECT")
	val sAPOBJECT: String? = null,

	@SerializedName("CASE_GUID")
	val cASEGUID: String? = null,

	@SerializedName("FILE_MIME_TYPE")
	val fILEMIMETYPE: String? = null
)
