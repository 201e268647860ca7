/*
 * Holds schema attributes as nullable strings under their exact JSON names, plus a single nested
 * Element object under the "element" key.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

data class Schema(
	@SerializedName("msprop")
	val msprop: String? = null,
	@SerializedName("xmlns")
	val xmlns: String? = null,
	@SerializedName("msdata")
	val msdata: String? = null,
	@SerializedName("id")
	val id: String? = null,
	@SerializedName("xs")
	val xs: String? = null,
	@SerializedName("element")
	val element: Element? = null
)
