/*
 * Gson-mapped result block of a directory search: status code, success flag and item list, all
 * nullable.
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.businessdirectory

import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,
    @SerializedName("items")
    val items: ArrayList<Item>? = null
)
