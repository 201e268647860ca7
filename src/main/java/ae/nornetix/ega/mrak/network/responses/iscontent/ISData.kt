/*
 * Content group named in Arabic and English, whose list holds entries of this package's List
 * class, not kotlin.collections.List.
 */
package ae.nornetix.ega.mrak.network.responses.iscontent

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class ISData(
	@SerializedName("NameAr")
	val nameAr: String? = null,
	@SerializedName("NameEn")
	val nameEn: String? = null,
	@SerializedName("list")
	val list: ArrayList<List>? = null
)
