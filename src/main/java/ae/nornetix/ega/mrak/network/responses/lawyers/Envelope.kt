/*
 * Top-level Gson model of the response; Header and soap-env are kept as raw strings, while Body
 * nests further.
 */
package ae.nornetix.ega.mrak.network.responses.lawyers

import com.google.gson.annotations.SerializedName

data class Envelope(
	@SerializedName("Header")
	val header: String? = null,

	@SerializedName("soap-env")
	val soapEnv: String? = null,

	@SerializedName("Body")
	val body: Body? = null
)
