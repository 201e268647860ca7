/*
 * Holds two nullable service flags, so a missing key (null) stays distinct from an explicit false.
 */
package ae.nornetix.ega.mrak.network.responses

import com.google.gson.annotations.SerializedName

class PPD {

    @SerializedName("newServices")
    val newServices: Boolean? = null

    @SerializedName("oldServices")
    val oldServices: Boolean? = null
}
