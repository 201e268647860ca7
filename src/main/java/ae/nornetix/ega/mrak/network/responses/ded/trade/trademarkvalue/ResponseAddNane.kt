/*
 * Holds one added activity name in Arabic and English with its id, filled by Gson from JSON.
 */
package ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ResponseAddNane(

    @field:SerializedName("ActivityAddedNameEn")
    val activityAddedNameEn: String? = null,

    @field:SerializedName("ActivityAddedNameId")
    val activityAddedNameId: String? = null,

    @field:SerializedName("ActivityAddedNameAr")
    val activityAddedNameAr: String? = null
) : Parcelable
