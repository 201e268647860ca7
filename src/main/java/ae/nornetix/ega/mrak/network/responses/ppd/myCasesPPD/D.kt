/*
 * Gson-mapped wrapper whose results key holds the list of case items.
 */
package ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD

import com.google.gson.annotations.SerializedName

data class D(
	@SerializedName("results")
	val results: ArrayList<ResultsItem>? = null
)
