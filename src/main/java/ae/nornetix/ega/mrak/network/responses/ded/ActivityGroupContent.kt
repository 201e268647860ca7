/*
 * Holds one activity record that Gson fills from the JSON keys ActivityId, NameAR, NameEN and
 * ActivityGroupId. Parcelable lets it travel through a Parcel, for example inside an Android
 * Bundle. writeToParcel and CREATOR must stay in step, handling the same four strings in
 * constructor order.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ActivityGroupContent(

    @SerializedName("ActivityId")
    val activityId: String? = null,
    @SerializedName("NameAR")
    val nameAR: String? = null,
    @SerializedName("NameEN")
    val nameEN: String? = null,
    @SerializedName("ActivityGroupId")
    val ActivityGroupId: String? = null

) : Parcelable {
    /**
     * Nullable fields are written as null strings, and readString returns them as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityId)
        parcel.writeString(nameAR)
        parcel.writeString(nameEN)
        parcel.writeString(ActivityGroupId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityGroupContent> {
        /**
         * Values are read by position. A field added or moved in only one of the two methods
         * shifts every later value.
         */
        override fun createFromParcel(parcel: Parcel): ActivityGroupContent {
            return ActivityGroupContent(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ActivityGroupContent?> {
            return arrayOfNulls(size)
        }
    }
}
