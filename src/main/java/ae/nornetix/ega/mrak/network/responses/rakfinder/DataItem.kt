/*
 * Holds one finder entry that Gson fills from JSON. Each key must match its annotation exactly, so
 * the lower-case "email" differs from the capitalized keys. Any key absent from the payload leaves
 * its field null.
 */
package ae.nornetix.ega.mrak.network.responses.rakfinder

import com.google.gson.annotations.SerializedName

data class DataItem(

	@field:SerializedName("Type")
	val type: String? = null,

	@field:SerializedName("Phone")
	val phone: String? = null,

	@field:SerializedName("NameEn")
	val nameEn: String? = null,

	@field:SerializedName("Coordinates")
	val coordinates: String? = null,

	@field:SerializedName("email")
	val email: String? = null,

	@field:SerializedName("Address")
	val address: String? = null,

	@field:SerializedName("NameAr")
	val nameAr: String? = null,

	@field:SerializedName("Image")
	val image: String? = null,

	@field:SerializedName("ImageUrl")
	val imageUrl: String? = null
)
