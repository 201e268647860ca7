/*
 * Top Gson layer of the reply; body is null when the JSON has no Body key.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.inquiryservice

import com.google.gson.annotations.SerializedName

data class InquiryServiceEnvelope(
    @SerializedName("Body")
    val body: InquiryServiceBody? = null,
)
