/*
 * Gson model of each row's "__metadata" object; id, type and uri stay null when the key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.myCasesPPDDetails

import com.google.gson.annotations.SerializedName

data class Metadata(

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("type")
	val type: String? = null,

	@field:SerializedName("uri")
	val uri: String? = null
)
