/*
 * Gson model for a lookup table result that holds a schema and a diffgram.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

data class GetLookUpsTableResult(
    @SerializedName("schema")
    val schema: Schema? = null,
    @SerializedName("diffgram")
    val diffgram: Diffgram? = null
)
