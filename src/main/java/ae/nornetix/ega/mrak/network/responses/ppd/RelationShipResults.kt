/*
 * Holds one relationship option as a Key and Value pair with its LANGUAGE tag, all nullable
 * strings.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class RelationShipResults(
    @SerializedName("Value")
    val value: String? = null,
    @SerializedName("Key")
    val key: String? = null,
    @SerializedName("LANGUAGE")
    val language: String? = null
)
