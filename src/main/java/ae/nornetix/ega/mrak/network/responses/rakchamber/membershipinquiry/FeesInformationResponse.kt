/*
 * Gson wrapper for the fees reply, pairing a success flag with a FeesInformationResult that holds
 * the fee items.
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry

import com.google.gson.annotations.SerializedName

data class FeesInformationResponse(

    @SerializedName("result")
	val result: FeesInformationResult? = null,

    @SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null
)
