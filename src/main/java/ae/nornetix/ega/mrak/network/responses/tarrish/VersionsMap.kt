package ae.nornetix.ega.mrak.network.responses.tarrish

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The single field maps a literal JSON key; the parcel carries it as JSON after the marker.
 */
class VersionsMap() : Parcelable {
    @SerializedName("{90EF7F70-0000-C21A-8D0F-4230F7622B0E}")
    val _90EF7F700000C21A8D0F4230F7622B0E: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence marker is written, then the field as JSON. createFromParcel turns it back into
        // the same value.
        parcel.writeInt(1)
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VersionsMap?> {
        override fun createFromParcel(parcel: Parcel): VersionsMap? {
            // Any nonzero marker yields the instance that was written. 0 yields null.
            return if (parcel.readInt() != 0)
                Gson().fromJson(parcel.readString(), VersionsMap::class.java)
            else
                null
        }

        override fun newArray(size: Int): Array<VersionsMap?> {
            return arrayOfNulls(size)
        }
    }
}
