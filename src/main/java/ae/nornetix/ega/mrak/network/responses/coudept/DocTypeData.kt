/*
 * Wraps the "results" array of document type entries, null when the key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

data class DocTypeData(

	@field:SerializedName("results")
	val results: ArrayList<DocTypeResult>? = null
)
