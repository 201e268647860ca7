package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LicenseCategoryContent(
    @SerializedName("ActivityId") val ActivityId: String? = null,
    @SerializedName("NameAR") val NameAR: String? = null,
    @SerializedName("NameEN") val NameEN: String? = null,
    @SerializedName("LicenseCategoryId") val LicenseCategoryId: String? = null): Parcelable {

    /**
     * Reads must follow the exact order writeToParcel writes; swapping two would silently swap the
     * strings.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    /**
     * Write order is ActivityId, NameAR, NameEN, LicenseCategoryId and must match the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ActivityId)
        parcel.writeString(NameAR)
        parcel.writeString(NameEN)
        parcel.writeString(LicenseCategoryId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static field named CREATOR, so this companion name
     * must stay.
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
