/*
 * Holds one main activity name entry that Gson fills from JSON, with names in two languages.
 * Parcelable lets it travel through an Android Parcel. Each field has its own line in the write,
 * read and constructor calls, so a new field needs a matching line in all three places.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Parceled in constructor order; activityId links this entry to an ActivityGroupContent record.
 */
data class ActivityMainNameContent(
    @SerializedName("ActivityMainNameId")
    val ActivityMainNameId: String? = null,
    @SerializedName("ActivityId")
    val activityId: String? = null,
    @SerializedName("NameAR")
    val nameAR: String? = null,
    @SerializedName("NameEN")
    val nameEN: String? = null
) : Parcelable {
    /**
     * The order here is the contract with createFromParcel: ActivityMainNameId first, then
     * activityId, nameAR and nameEN.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ActivityMainNameId)
        parcel.writeString(activityId)
        parcel.writeString(nameAR)
        parcel.writeString(nameEN)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityMainNameContent> {
        /**
         * Values map to constructor parameters by position. If there were fewer strings than four,
         * readString would give null, not an error.
         */
        override fun createFromParcel(parcel: Parcel): ActivityMainNameContent {
            return ActivityMainNameContent(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Gives a typed array for Parcel to fill with unmarshalled entries.
         */
        override fun newArray(size: Int): Array<ActivityMainNameContent?> {
            return arrayOfNulls(size)
        }
    }
}
