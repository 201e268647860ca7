/*
 * ResultsItemRelatedService is a Gson model with four strings and a mutable checkItem flag. Unlike
 * the other result items here, it does not implement Parcelable.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.newrequest

import com.google.gson.annotations.SerializedName

data class ResultsItemRelatedService(

	@field:SerializedName("ServiceTypeDescription")
	val serviceTypeDescription: String? = null,

	@field:SerializedName("CategoryTypeDescription")
	val categoryTypeDescription: String? = null,

	@field:SerializedName("ServiceType")
	val serviceType: String? = null,

	@field:SerializedName("CategoryType")
	val categoryType: String? = null,
	var checkItem: Boolean = false
)
