/*
 * Maps searchNotaryResponse into the ns2 string and a single return record. @SerializedName binds
 * the JSON key return, a Kotlin keyword, to returnResponse.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.inquiryservice

import com.google.gson.annotations.SerializedName

data class SearchNotaryResponse(
    @SerializedName("ns2")
    val ns2: String? = null,
    @SerializedName("return")
    val returnResponse: Return? = null,
)
