/*
 * Fees payload filled by Gson that also implements Parcelable; CREATOR.createFromParcel passes the
 * Parcel to the secondary constructor, which reads statusCode in the same order writeToParcel
 * writes it.
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class FeesInformationResult(
    @SerializedName("statusCode")
    val statusCode: Int? = null,

    @SerializedName("items")
    val items: ArrayList<FeesInformationItem>? = null
) : Parcelable {
    // Reading the items list from a parcel is not implemented and throws.
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        TODO("items"))

    /**
     * statusCode goes through writeValue, which tags the value's type, so a null Int is written
     * and readValue later returns null for it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(statusCode)
    }

    /**
     * Zero, since the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeesInformationResult> {
        override fun createFromParcel(parcel: Parcel): FeesInformationResult {
            return FeesInformationResult(parcel)
        }

        override fun newArray(size: Int): Array<FeesInformationResult?> {
            return arrayOfNulls(size)
        }
    }
}
