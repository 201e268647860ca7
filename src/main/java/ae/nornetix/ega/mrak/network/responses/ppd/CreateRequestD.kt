/*
 * Gson maps a message, a case id and a list of CreateRequestRes results, and the object can also
 * be written to a Parcel. The strings are written as they are. The list is written as a presence
 * int, then its size, then each element in order. createFromParcel reads these back in the same
 * order, so the two methods must change together.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CreateRequestD (@SerializedName("MSG")
                                val MSG: String? = null,
                                @SerializedName("CASE_ID")
                                val CASE_ID: String? = null,
                                @SerializedName("results")
                                val productList: ArrayList<CreateRequestRes>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel.writeString accepts null and readString returns it, so the strings need no
        // presence flag.
        parcel.writeString(MSG)
        parcel.writeString(CASE_ID)
        // Presence flag, then the size and each element
        if (productList != null) {
            parcel.writeInt(1)
            parcel.writeInt(productList.size)
            for (res in productList) {
                // Each element writes itself inline, so the list is only read back correctly if
                // CreateRequestRes reads exactly what it writes.
                res.writeToParcel(parcel, 0)
            }
        }
        else{
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateRequestD> {
        override fun createFromParcel(parcel: Parcel): CreateRequestD {
            return CreateRequestD(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    val sz = parcel.readInt()
                    val res = ArrayList<CreateRequestRes>(sz)
                    // The loop runs sz times and appends elements in the order they are read. A
                    // size of 0 gives an empty list, not null.
                    for (i in sz downTo 1) res.add(CreateRequestRes.CREATOR.createFromParcel(parcel))
                    res
                } else null)
        }

        override fun newArray(size: Int): Array<CreateRequestD?> {
            return arrayOfNulls(size)
        }
    }
}
