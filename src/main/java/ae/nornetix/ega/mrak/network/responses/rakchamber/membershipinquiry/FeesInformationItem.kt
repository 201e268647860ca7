/*
 * One fee entry inside FeesInformationResult, filled by Gson from snake_case keys; each name field
 * has a matching _e field, and amount and code are integers.
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry

import com.google.gson.annotations.SerializedName

data class FeesInformationItem(

    @SerializedName("amount")
	val amount: Int? = null,

    @SerializedName("category_name")
	val category_name: String? = null,

    @SerializedName("name")
	val name: String? = null,

    @SerializedName("name_e")
	val name_e: String? = null,

    @SerializedName("code")
	val code: Int? = null,

    @SerializedName("category_name_e")
	val category_name_e: String? = null
)
