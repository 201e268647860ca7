/*
 * Gson maps an area's id from key Area, plus Arabic and English descriptions.
 */
package ae.nornetix.ega.mrak.network.responses.psd.psdlist

import com.google.gson.annotations.SerializedName

data class AreaItem(
    @SerializedName("Area")
    val id: String? = null,

    @SerializedName("Desc_AR")
    val aDesc_AR: String? = null,

    @SerializedName("Desc_EN")
    var aDesc_EN: String? = null)
