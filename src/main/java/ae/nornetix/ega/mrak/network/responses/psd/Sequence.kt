/*
 * Wraps the "element" JSON array; the list and each entry may be null.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

data class Sequence(
	@SerializedName("element")
	val element: List<ElementItem?>? = null
)
