/*
 * Gson-parsed complex type holding a choice and a sequence; each stays null if absent.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

data class ComplexType(
	@SerializedName("choice")
	val choice: Choice? = null,

	@SerializedName("sequence")
	val sequence: Sequence? = null
)
