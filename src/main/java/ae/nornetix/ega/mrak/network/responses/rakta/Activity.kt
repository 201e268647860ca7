package ae.nornetix.ega.mrak.network.responses.rakta

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The marker int is written, followed by activityType. An unparcelled Activity restores its
 * activityType.
 */
class Activity : Parcelable {
    @SerializedName("ActivityType")
    var activityType: String? = null

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
        parcel.writeString(activityType)
    }

    companion object CREATOR : Parcelable.Creator<Activity?> {
        override fun createFromParcel(parcel: Parcel): Activity? {
            // A marker of 0 restores null. writeToParcel always writes 1, so it always restores an
            // instance with the activityType that was written.
            return if (parcel.readInt() == 0) null
            else Activity().apply { activityType = parcel.readString() }
        }

        override fun newArray(size: Int): Array<Activity?> {
            return Array(size) { null }
        }
    }
}
