/*
 * Holds four nullable strings read by Gson and makes them Parcelable for Android. Unlike the other
 * Parcelable types here, activityId comes first and the record's own Id comes last.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LicenseCategoryContent(
    @SerializedName("ActivityId") val activityId: String? = null,
    @SerializedName("NameAR") val nameAR: String? = null,
    @SerializedName("NameEN") val nameEN: String? = null,
    @SerializedName("LicenseCategoryId") val LicenseCategoryId: String? = null): Parcelable {

    /**
     * Reads strings back in primary-constructor order, so a Parcel written by writeToParcel
     * restores each field to its own slot; reordering either side would swap values silently.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    /**
     * Write order is activityId, nameAR, nameEN, LicenseCategoryId and must match the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityId)
        parcel.writeString(nameAR)
        parcel.writeString(nameEN)
        parcel.writeString(LicenseCategoryId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds it as the static field it needs; newArray
     * returns an all-null array of the requested size for the platform to fill.
     */
    companion object CREATOR : Parcelable.Creator<LicenseCategoryContent> {
        override fun createFromParcel(parcel: Parcel): LicenseCategoryContent {
            return LicenseCategoryContent(parcel)
        }

        override fun newArray(size: Int): Array<LicenseCategoryContent?> {
            return arrayOfNulls(size)
        }
    }
}
