/*
 * Holds the id, type and uri found under an item's __metadata key, each left null when absent.
 */
package ae.nornetix.ega.mrak.network.responses.municipality

import com.google.gson.annotations.SerializedName

data class Metadata(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("uri")
    val uri: String? = null
)
