/*
 * Gson model of the verify-by-ID reply, holding a success flag beside a nested Result payload.
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.cooverification

import com.google.gson.annotations.SerializedName

data class CooVerifyByIDResponse(

	@field:SerializedName("result")
	val result: Result? = null,

	@field:SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null
)
