/*
 * Maps one result item parsed by Gson, with a description, product ID, language and ID taken from
 * mixed-case JSON keys.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class DeliveryResults(

	@field:SerializedName("Description")
	val description: String? = null,

	@field:SerializedName("PRODUCT_ID")
	val PRODUCT_ID: String? = null,

	@field:SerializedName("LANGUAGE")
	val LANGUAGE: String? = null,

	@field:SerializedName("Id")
	val id: String? = null

)
