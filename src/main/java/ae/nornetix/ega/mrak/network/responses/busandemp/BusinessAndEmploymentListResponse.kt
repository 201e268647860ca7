/*
 * Gson shape of a reply with separate business and employment Item lists, each null when its key
 * is missing.
 */
package ae.nornetix.ega.mrak.network.responses.busandemp

import com.google.gson.annotations.SerializedName

data class BusinessAndEmploymentListResponse(

	@field:SerializedName("business")
	val business: ArrayList<Item>? = null,

	@field:SerializedName("employment")
	val employment: ArrayList<Item>? = null

)
