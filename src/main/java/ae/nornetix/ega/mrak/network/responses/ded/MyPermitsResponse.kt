/*
 * Wraps a service reply and its list of MyPermit as a Parcelable. Each nullable non-string field
 * is written after a presence flag: 1 and then the value, or a lone 0 for null. The private
 * constructor reads the flags in the same sequence to rebuild the nulls.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MyPermitsResponse (
    @SerializedName("statusCode") val statusCode: Int? = null,
    @SerializedName("responseCode") val responseCode: String? = null,
    @SerializedName("isSuccessful") val isSuccessful: Boolean? = null,
    @SerializedName("responseContent") val responseContent: ArrayList<MyPermit>? = null
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MyPermitsResponse> = object : Parcelable.Creator<MyPermitsResponse> {
            override fun createFromParcel(input: Parcel): MyPermitsResponse = MyPermitsResponse(input)

            override fun newArray(size: Int): Array<MyPermitsResponse?> = arrayOfNulls(size)
        }
    }

    /**
     * Kotlin evaluates the arguments left to right, so the reads follow the write order;
     * statusCode 200 arrives as 1, 200, and null arrives as a lone 0.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null, //statusCode
        parcel.readString(), //responseCode
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null, //isSuccessful
        if (parcel.readInt() != 0) {
            // The loop counts down to zero, so a stored size of 0 yields an empty list, which
            // stays distinct from a null list.
            var count = parcel.readInt()
            val responseContentTemp = ArrayList<MyPermit>(count)
            while (count != 0) {
                responseContentTemp.add(MyPermit.CREATOR.createFromParcel(parcel))
                count--
            }
            responseContentTemp
        } else null //responseContent
    )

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
            // After the presence flag, true is stored as 1 and false as 0.
            parcel.writeInt(if (isSuccessful) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (responseContent != null) {
            parcel.writeInt(1)
            parcel.writeInt(responseContent.size)
            for (permit in responseContent) {
                // Each permit is written inline with no class name, which matches the direct
                // MyPermit.CREATOR read in the constructor.
                permit.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0
}
