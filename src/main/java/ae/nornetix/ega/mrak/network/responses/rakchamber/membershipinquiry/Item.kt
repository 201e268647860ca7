/*
 * Gson model of one entry in DomainResult.items, where code is a String while id is an Int.
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry

import com.google.gson.annotations.SerializedName

data class Item(

    @SerializedName("name")
	val name: String? = null,

    @SerializedName("name_e")
	val name_e: String? = null,

    @SerializedName("code")
	val code: String? = null,

    @SerializedName("id")
	val id: Int? = null
)
