/*
 * Parcelable Gson model of an activity group, holding its id, its Arabic and English names and a
 * list of additional names.
 */
package ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Both the AdditionalName list and each entry in it may be null, so callers must skip null items.
 */
@Parcelize
data class ResponseContentItemAddName(

    @field:SerializedName("AdditionalName")
    val additionalName: List<ResponseAddNane?>? = null,

    @field:SerializedName("NameEn")
    val nameEn: String? = null,

    @field:SerializedName("ActivityGroupId")
    val activityGroupId: String? = null,

    @field:SerializedName("NameAr")
    val nameAr: String? = null
) : Parcelable
