/*
 * Holds a JSON reply that Gson fills, with a status code, reason, success flag, an entities list,
 * an item count and two timing values.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish.tarrishemployees

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a key absent from the JSON leaves its field
 * null.
 */
data class TarrishEmployeesResponse(

	@field:SerializedName("totalItems")
	val totalItems: Int? = null,

	@field:SerializedName("statusReason")
	val statusReason: String? = null,

	@field:SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null,

	@field:SerializedName("entities")
	val entities: ArrayList<EntitiesItem>? = null,

	@field:SerializedName("totalTime")
	val totalTime: Int? = null,

	@field:SerializedName("responseTime")
	val responseTime: Int? = null,

	@field:SerializedName("statusCode")
	val statusCode: Int? = null
)
