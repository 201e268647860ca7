/*
 * Middle layer: an optional status code and the wrapper that holds the record under "d".
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

data class CreateRequestResult(

	@SerializedName("statusCode")
	val statusCode: Int? = null,

	@SerializedName("responseString")
	val responseString: CreateRequestResponseString? = null
)
