/*
 * Gson model of the "results" array; an absent key leaves results null.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.myCases

import com.google.gson.annotations.SerializedName

data class D(

	@field:SerializedName("results")
	val results: ArrayList<ResultsItem>? = null
)
