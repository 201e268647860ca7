/*
 * Gson model of the domain reply; every field stays null when its key is absent from the JSON.
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry

import com.google.gson.annotations.SerializedName

data class DomainResponse(

    @SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null,

    @SerializedName("result")
	val result: DomainResult? = null
)
