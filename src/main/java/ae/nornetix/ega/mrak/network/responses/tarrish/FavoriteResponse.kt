/*
 * Models a reply to a favorite request as Gson parses it. Fields missing from the JSON keep their
 * defaults, so an absent isSuccessful reads as false and absent numbers read as 0.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish

import com.google.gson.annotations.SerializedName

class FavoriteResponse {

    @SerializedName("errors")
    val errors: List<Any?>? = null

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false

    @SerializedName("message")
    val message: String? = null

    @SerializedName("responseMessage")
    val responseMessage: ResponseMessage? = null

    @SerializedName("responseTime")
    val responseTime: Int = 0

    /**
     * Typed Any, so Gson builds maps, lists, Doubles or Strings to match the JSON type; a number 5
     * arrives as 5.0.
     */
    @SerializedName("results")
    val results: Any? = null

    @SerializedName("status")
    val status: Int = 0

    @SerializedName("statusCode")
    val statusCode: Int = 0

    @SerializedName("statusReason")
    val statusReason: String? = null

    @SerializedName("totalTime")
    val totalTime: Int = 0
}
