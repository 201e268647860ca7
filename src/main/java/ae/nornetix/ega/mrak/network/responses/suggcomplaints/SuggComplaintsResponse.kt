/*
 * Gson-parsed reply carrying a success flag and a status code; each stays null if the JSON omits
 * it.
 */
package ae.nornetix.ega.mrak.network.responses.suggcomplaints

import com.google.gson.annotations.SerializedName

data class SuggComplaintsResponse(
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null
)
