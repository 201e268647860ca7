/*
 * Payload inside CooVerifyByIDResponse, with a status code and a list of CooResponse entries, each
 * nullable.
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.cooverification

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Result(

	@field:SerializedName("statusCode")
	val statusCode: Int? = null,

	@field:SerializedName("coo")
	val coo: ArrayList<CooResponse>? = null
)
