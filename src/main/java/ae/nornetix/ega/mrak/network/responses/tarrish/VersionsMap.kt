package ae.nornetix.ega.mrak.network.responses.tarrish

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The single field maps a literal JSON key and is not written to the parcel.
 */
class VersionsMap() : Parcelable {
    @SerializedName("{90EF7F70-0000-C21A-8D0F-4230F7622B0E}")
    val _90EF7F700000C21A8D0F4230F7622B0E: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a presence marker is written. createFromParcel turns it back into a fresh instance.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VersionsMap?> {
        override fun createFromParcel(parcel: Parcel): VersionsMap? {
            // Any nonzero marker yields a new empty instance. 0 yields null.
            return if (parcel.readInt() != 0)
                VersionsMap()
            else
                null
        }

        override fun newArray(size: Int): Array<VersionsMap?> {
            return arrayOfNulls(size)
        }
    }
}
