/*
 * Gson wrapper for the "results" array of ResultsItem entries, which is null when the key is
 * absent.
 */
package ae.nornetix.ega.mrak.network.responses.municipality.municipalityDetails

import com.google.gson.annotations.SerializedName

data class D(
    @SerializedName("results")
    val results: ArrayList<ResultsItem>? = null
)
