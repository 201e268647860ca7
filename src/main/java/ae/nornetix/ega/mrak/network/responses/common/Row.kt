/*
 * Gson model of one row, holding its Element list, or null when the key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.common

import com.google.gson.annotations.SerializedName

class Row {
    @SerializedName("elements")
    var elements: List<Element>? = null
        private set
}
