/*
 * Gson model of an activity group, holding its id, its Arabic and English names and a nullable
 * list of main activity names.
 */
package ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue

import com.google.gson.annotations.SerializedName

data class ResponseContentItem(

    @field:SerializedName("ActivityMainName")
    val activityMainName: List<ActivityMainNameItem>? = null,

    @field:SerializedName("NameEn")
    val nameEn: String? = null,

    @field:SerializedName("ActivityGroupId")
    val activityGroupId: String? = null,

    @field:SerializedName("NameAr")
    val nameAr: String? = null
)
