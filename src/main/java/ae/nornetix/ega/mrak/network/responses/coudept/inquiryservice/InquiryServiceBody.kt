/*
 * Gson mapping of the envelope's Body, which holds the searchNotaryResponse element.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.inquiryservice

import com.google.gson.annotations.SerializedName

data class InquiryServiceBody(
    @SerializedName("searchNotaryResponse")
    val searchNotaryResponse: SearchNotaryResponse? = null,
)
