/*
 * Wraps an optional PayData under the JSON key "payData" and implements Parcelable around it.
 */
package ae.nornetix.ega.mrak.network.request.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class PPDRSPymtRequest() : Parcelable {
    @SerializedName("payData")
    var payData: PayData? = null

    /**
     * Reads nothing from the parcel, so an instance rebuilt here always has a null payData.
     */
    constructor(parcel: Parcel) : this() {}

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes nothing, which matches the parcel constructor, since it reads nothing back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<PPDRSPymtRequest> {
        override fun createFromParcel(parcel: Parcel): PPDRSPymtRequest {
            return PPDRSPymtRequest(parcel)
        }

        override fun newArray(size: Int): Array<PPDRSPymtRequest?> {
            return arrayOfNulls(size)
        }
    }
}
