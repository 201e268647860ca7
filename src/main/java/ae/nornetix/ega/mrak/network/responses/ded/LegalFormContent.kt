/*
 * Holds four nullable strings that Gson reads from capitalised JSON keys, and lets Android pass
 * them between components through a Parcel. writeToParcel flattens the fields, and CREATOR
 * rebuilds them through the Parcel constructor, so both must list the fields in the same order.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LegalFormContent(
    @SerializedName("LegalFormId") val LegalFormId: String? = null,
    @SerializedName("ActivityId") val activityId: String? = null,
    @SerializedName("NameAR") val nameAR: String? = null,
    @SerializedName("NameEN") val nameEN: String? = null): Parcelable {

    /**
     * Reads the four strings in declaration order; a null written by writeString comes back as
     * null, which the nullable parameters accept.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    /**
     * Write order is LegalFormId, activityId, nameAR, nameEN and must match the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(LegalFormId)
        parcel.writeString(activityId)
        parcel.writeString(nameAR)
        parcel.writeString(nameEN)
    }

    /**
     * Zero means no file descriptors or other special objects are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LegalFormContent> {
        override fun createFromParcel(parcel: Parcel): LegalFormContent {
            return LegalFormContent(parcel)
        }

        override fun newArray(size: Int): Array<LegalFormContent?> {
            return arrayOfNulls(size)
        }
    }
}
