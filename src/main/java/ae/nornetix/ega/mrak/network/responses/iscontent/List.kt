/*
 * One content entry with a header image string and an Arabic and English name and description; its
 * class name shadows kotlin.collections.List within this package.
 */
package ae.nornetix.ega.mrak.network.responses.iscontent

import com.google.gson.annotations.SerializedName

data class List(
	@SerializedName("HeaderImg")
	val headerImg: String? = null,
	@SerializedName("NameAr")
	val nameAr: String? = null,
	@SerializedName("NameEn")
	val nameEn: String? = null,
	@SerializedName("DescEn")
	val descEn: String? = null,
	@SerializedName("DescAr")
	val descAr: String? = null
)
