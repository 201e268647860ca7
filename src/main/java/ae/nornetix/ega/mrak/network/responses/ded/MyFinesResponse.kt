/*
 * Wraps a service reply made of a status code, a response code, a success flag and a list of
 * MyFine. Gson fills it from JSON, and it can be passed through a Parcel. Its Parcel layout embeds
 * each fine's own layout inline after a count, so the write and read orders of both classes must
 * match.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MyFinesResponse(
    @SerializedName("statusCode") val statusCode: Int? = null,
    @SerializedName("responseCode") val responseCode: String? = null,
    @SerializedName("isSuccessful") val isSuccessful: Boolean? = null,
    @SerializedName("responseContent") val responseContent: ArrayList<MyFine>? = null
) : Parcelable {
    // Each nullable value is preceded by a presence flag (1 = present, 0 = null)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) {
            // This is the count written before the fines; an empty list writes flag 1, size 0 and
            // no fine data.
            val size = parcel.readInt()
            ArrayList<MyFine>(size).apply {
                repeat(size) { add(MyFine.createFromParcel(parcel)) }
            }
        } else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (statusCode != null) {
            parcel.writeInt(1)
            parcel.writeInt(statusCode)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(responseCode)
        if (isSuccessful != null) {
            parcel.writeInt(1)
            // The boolean travels as an int; the reader turns any nonzero value back into true.
            parcel.writeInt(if (isSuccessful) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (responseContent != null) {
            parcel.writeInt(1)
            parcel.writeInt(responseContent.size)
            for (fine in responseContent) {
                // Fines are written inline with no class name, so the constructor must read them
                // through MyFine.createFromParcel. For two fines the stream holds 1, 2, then the
                // two fine blocks.
                fine.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyFinesResponse> {
        override fun createFromParcel(parcel: Parcel): MyFinesResponse {
            return MyFinesResponse(parcel)
        }

        override fun newArray(size: Int): Array<MyFinesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
