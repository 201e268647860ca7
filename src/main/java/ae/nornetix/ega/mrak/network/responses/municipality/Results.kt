/*
 * Gson model for three optional item lists under the JSON keys ZP, ZQ and ZS; a missing key leaves
 * its list null.
 */
package ae.nornetix.ega.mrak.network.responses.municipality

import com.google.gson.annotations.SerializedName

data class Results(
    @SerializedName("ZP")
    val zP: ArrayList<Item>? = null,
    @SerializedName("ZQ")
    val zQ: ArrayList<Item>? = null,
    @SerializedName("ZS")
    val zS: ArrayList<Item>? = null
)
