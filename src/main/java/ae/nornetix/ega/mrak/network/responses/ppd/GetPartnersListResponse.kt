/*
 * Gson reads the "results" JSON array into a list of AssociatedBP.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class GetPartnersListResponse(
    @SerializedName("results") val results: ArrayList<AssociatedBP>? = null,
    )
