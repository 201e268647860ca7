/*
 * Gson model for the "d" wrapper, which holds the list of result rows.
 */
package ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.myCasesPPDDetails

import com.google.gson.annotations.SerializedName

data class D(

	@field:SerializedName("results")
	val results: ArrayList<ResultsItem>? = null
)
