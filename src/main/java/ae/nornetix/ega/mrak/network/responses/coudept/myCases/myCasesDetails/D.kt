/*
 * Gson model that wraps the "results" array of a case-details reply.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.myCases.myCasesDetails

import com.google.gson.annotations.SerializedName

/**
 * The list and each of its entries may be null, so readers must skip null rows.
 */
data class D(
    @SerializedName("results")
    val results: List<ResultsItem?>? = null
)
