/*
 * Wraps the "results" array of document-type key and value pairs, which is null when the JSON has
 * no such key.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class DocumentTypeData(

	@field:SerializedName("results")
	val results: ArrayList<DocumentTypeResult>? = null
)
