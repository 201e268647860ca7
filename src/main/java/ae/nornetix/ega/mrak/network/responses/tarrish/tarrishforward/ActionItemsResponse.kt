/*
 * Holds a Gson-parsed reply that carries a status code, a reason, a success flag and a list of
 * Responses items.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish.tarrishforward

import com.google.gson.annotations.SerializedName

/**
 * The list is a var, so callers may replace it after parsing, and keys missing from the JSON stay
 * null.
 */
data class ActionItemsResponse(

    @field:SerializedName("statusCode")
    val statusCode: Int? = null,

    @field:SerializedName("statusReason")
    val statusReason: String? = null,

    @field:SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,

    @field:SerializedName("responses")
    var responses: ArrayList<Responses>? = null
)
