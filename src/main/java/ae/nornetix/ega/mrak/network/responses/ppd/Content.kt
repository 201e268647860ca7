/*
 * Gson maps a JSON object to a nullable Properties value and a nullable type string.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class Content (
    @SerializedName("properties")
    val properties: Properties? = null,
    @SerializedName("type")
    val type: String? = null
)
