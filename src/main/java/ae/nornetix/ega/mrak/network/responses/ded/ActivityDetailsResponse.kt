/*
 * Wraps a service reply made of a status code, a success flag and a list of ActivityContent
 * records. Gson decodes it from JSON, and Android can pass it as a Parcelable. writeToParcel and
 * the Parcel constructor must keep the same order: status code, then success flag, then the list.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ActivityDetailsResponse (
    @SerializedName("statusCode") val statusCode : Int? = null,
    @SerializedName("isSuccessful") val isSuccessful : Boolean? = null,
    @SerializedName("responseContent") val responseContent : ArrayList<ActivityContent>? = null
) : Parcelable {
    // Each nullable value is stored as a presence flag followed by its data.
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<ActivityContent>(size).apply {
                    repeat(size) { add(ActivityContent.CREATOR.createFromParcel(parcel)) }
                }
            } else null) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null statusCode writes only 0, while a value such as 200 writes 1 then 200. This flag
        // is how the reader knows whether a second int follows.
        if(statusCode != null){
            parcel.writeInt(1)
            parcel.writeInt(statusCode)
        }else{
            parcel.writeInt(0)
        }
        if(isSuccessful != null){
            parcel.writeInt(1)
            // The Boolean is stored as an int. false writes 1 then 0, null writes just 0, and the
            // constructor turns any nonzero value back into true.
            parcel.writeInt(if (isSuccessful) 1 else 0)
        }else {
            parcel.writeInt(0)
        }
        if (responseContent != null){
            parcel.writeInt(1)
            parcel.writeInt(responseContent.size)
            // Each record is written by ActivityContent.writeToParcel, so its layout inside this
            // parcel follows that class.
            responseContent.forEach {
                it.writeToParcel(parcel, 0)
            }
        }else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityDetailsResponse> {
        override fun createFromParcel(parcel: Parcel): ActivityDetailsResponse {
            return ActivityDetailsResponse(parcel)
        }

        override fun newArray(size: Int): Array<ActivityDetailsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
