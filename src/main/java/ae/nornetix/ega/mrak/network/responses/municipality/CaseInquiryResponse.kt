/*
 * Holds a parsed case inquiry reply: one result record and a success flag, each nullable.
 */
package ae.nornetix.ega.mrak.network.responses.municipality

import com.google.gson.annotations.SerializedName

data class CaseInquiryResponse(
    @SerializedName("result") val result: CaseInquiryResult? = null,
    @SerializedName("isSuccessful") val isSuccessful: Boolean? = null
)
