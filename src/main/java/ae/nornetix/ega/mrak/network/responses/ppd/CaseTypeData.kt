/*
 * Gson maps the JSON results array here, and both the list and its entries may be null.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class CaseTypeData(

	@SerializedName("results")
	val results: ArrayList<Results?>? = null
)
