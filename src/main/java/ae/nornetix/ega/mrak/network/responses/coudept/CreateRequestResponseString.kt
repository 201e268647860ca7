/*
 * Holds the created record under the single JSON key "d".
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

data class CreateRequestResponseString(

	@SerializedName("d")
	val data: CreateRequestDataNoCase? = null
)
