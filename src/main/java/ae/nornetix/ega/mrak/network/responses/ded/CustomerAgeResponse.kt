/*
 * Gson maps the JSON keys CustomerAge_From, CustomerAge_To and Id into this model; the age bounds
 * stay strings, not numbers.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

data class CustomerAgeResponse(
    @SerializedName("CustomerAge_To")
    val customerAge_To: String? = null,
    @SerializedName("CustomerAge_From")
    val customerAge_From: String? = null,
    @SerializedName("Id")
    val id: String? = null
)
