package ae.nornetix.ega.mrak.network.responses.iscontent

import com.google.gson.annotations.SerializedName

/**
 * The name shadows kotlin.collections.List wherever this package is imported; each text field
 * comes in both languages.
 */
data class List(
	@SerializedName("HeaderImg")
	val HeaderImg: String? = null,
	@SerializedName("NameAr")
	val NameAr: String? = null,
	@SerializedName("NameEn")
	val NameEn: String? = null,
	@SerializedName("DescEn")
	val DescEn: String? = null,
	@SerializedName("DescAr")
	val DescAr: String? = null
)
