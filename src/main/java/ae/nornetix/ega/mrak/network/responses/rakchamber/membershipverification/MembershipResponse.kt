/*
 * Verification response that Gson fills from "result" and "isSuccessful"; it is also Parcelable,
 * and the CREATOR companion rebuilds it from a Parcel.
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.membershipverification

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MembershipResponse(@SerializedName("result") val result: Result? = null,
                              @SerializedName("isSuccessful") val isSuccessful: Boolean? = null) : Parcelable {
    // Reading from a parcel is not supported yet
    constructor(parcel: Parcel) : this( result = TODO("result"),
        isSuccessful = null) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(isSuccessful)
    }

    /**
     * Zero flags mean no file descriptors go into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MembershipResponse> {
        override fun createFromParcel(parcel: Parcel): MembershipResponse {
            return MembershipResponse(parcel)
        }

        /**
         * As the Creator contract requires, returns a typed array of the given size with every
         * slot null.
         */
        override fun newArray(size: Int): Array<MembershipResponse?> {
            return arrayOfNulls(size)
        }
    }

}
