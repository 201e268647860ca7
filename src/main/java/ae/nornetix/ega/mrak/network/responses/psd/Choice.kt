/*
 * Choice group parsed by Gson: its element list, with occurrence bounds kept as raw strings.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

data class Choice(
	@SerializedName("minOccurs")
	val minOccurs: String? = null,
	@SerializedName("maxOccurs")
	val maxOccurs: String? = null,
	@SerializedName("element")
	val element: List<ElementItem>? = null
)
