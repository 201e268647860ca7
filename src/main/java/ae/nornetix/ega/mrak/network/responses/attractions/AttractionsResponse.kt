/*
 * Gson shape of an attractions reply: a success flag and an AttractionsData list, each null when
 * missing.
 */
package ae.nornetix.ega.mrak.network.responses.attractions

import com.google.gson.annotations.SerializedName

data class AttractionsResponse(

	@field:SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null,


	@field:SerializedName("data")
	val data: ArrayList<AttractionsData>? = null
)
