/*
 * Gson wrapper holding one attachment Item, read from the item key.
 */
package ae.nornetix.ega.mrak.network.responses.lawyers

import com.google.gson.annotations.SerializedName

data class ETATTACHMENTS(
    @SerializedName("item")
    val item: Item? = null
)
