/*
 * Wraps a list of CaseDetailResult entries with a success flag.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

/**
 * Here isSuccessful is nullable, unlike in CaseGroup.
 */
class CaseRequestDetail(
    @SerializedName("isSuccessful") val isSuccessful: Boolean? = null,
    @SerializedName("results") val results: ArrayList<CaseDetailResult>? = null
)
