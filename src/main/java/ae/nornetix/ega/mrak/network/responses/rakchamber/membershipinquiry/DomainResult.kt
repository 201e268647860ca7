/*
 * Domain payload read by Gson, carrying a status code, its own success flag separate from the
 * outer one, and the Item list.
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class DomainResult(

    @SerializedName("statusCode")
	val statusCode: Int? = null,

    @SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null,

    @SerializedName("items")
	val items: ArrayList<Item>? = null
)
