/*
 * Gson-mapped envelope pairing a result payload with a success flag; absent keys stay null.
 */
package ae.nornetix.ega.mrak.network.responses.history

import com.google.gson.annotations.SerializedName

data class TransactionDetailsResponse(

	@field:SerializedName("result")
	val result: Result? = null,

	@field:SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null
)
