/*
 * Gson-mapped record of one main activity name, holding Arabic and English text and an id, all
 * nullable and defaulting to null.
 */
package ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue

import com.google.gson.annotations.SerializedName

data class ActivityMainNameItem(

    @field:SerializedName("ActivityMainNameAr")
    val activityMainNameAr: String? = null,

    @field:SerializedName("ActivityMainNameEn")
    val activityMainNameEn: String? = null,

    @field:SerializedName("ActivityMainNameId")
    val activityMainNameId: String? = null
)
