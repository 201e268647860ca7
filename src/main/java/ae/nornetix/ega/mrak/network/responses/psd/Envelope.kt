/*
 * Outermost Gson target: the Body key carries the payload, and the s key is a plain string.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

data class Envelope(
    @SerializedName("s")
    val S: String? = null,
    @SerializedName("Body")
    val body: Body? = null
)
