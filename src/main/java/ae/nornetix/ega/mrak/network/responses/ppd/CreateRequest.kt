/*
 * Gson maps a create-request response to a status code, a success flag and a nested
 * CreateRequestD, and the object can also be sent through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must use the same order: status code, then success flag, then the
 * nested object. Each value comes after its presence int.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CreateRequest (@SerializedName("statusCode")
                          val associatedBPList: Int? = null,
                          @SerializedName("isSuccessful")
                          val isSuccessful: Boolean? = null,
                          @SerializedName("d")
                          val d: CreateRequestD? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable value is preceded by a presence flag (1 = present, 0 = null)
        if (associatedBPList != null) {
            parcel.writeInt(1)
            parcel.writeInt(associatedBPList)
        } else {
            parcel.writeInt(0)
        }
        if (isSuccessful != null) {
            parcel.writeInt(1)
            // The Boolean is stored as an int, and the read side treats any nonzero value as true.
            parcel.writeInt(if (isSuccessful) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (d != null) {
            parcel.writeInt(1)
            // The nested object is written inline with no class name, so the read side must call
            // CreateRequestD.CREATOR directly at this exact position.
            d.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        // Returning 0 declares that no file descriptors are written into the parcel.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateRequest> {
        override fun createFromParcel(parcel: Parcel): CreateRequest {
            // Kotlin evaluates these arguments left to right, so each presence int is read just
            // before its value. For example, the stream 1, 200, 0, 1 followed by the data for d
            // gives status code 200, isSuccessful null, and a filled d.
            return CreateRequest(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) CreateRequestD.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<CreateRequest?> {
            // Android uses this to size arrays of this type, with every slot starting as null.
            return arrayOfNulls(size)
        }
    }
}
