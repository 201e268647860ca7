/*
 * Outer create-request reply, leading through result, then responseString, then data, to the
 * record.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

data class CreateRequestNoCaseResponse(

	@SerializedName("result")
	val result: CreateRequestResult? = null,

	@SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null
)
