/*
 * Follows the same pattern as CompanyIdRequest but holds a request number instead of a customer
 * number, alongside the user id and language; each field is nullable, Gson-serialized under its
 * annotated key, and Parcelable.
 */
package ae.nornetix.ega.mrak.network.request.payment.dca

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class RequestIdRequest() : Parcelable {

    @SerializedName("requestNo")
    var requestNo: String? = null

    @SerializedName("userId")
    var userId: String? = null

    @SerializedName("lang")
    var lang: String? = null

    /**
     * Reads requestNo, userId, then lang, matching writeToParcel's order; any mismatch shifts
     * values between fields.
     */
    constructor(parcel: Parcel) : this() {
        requestNo = parcel.readString()
        userId = parcel.readString()
        lang = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(requestNo)
        parcel.writeString(userId)
        parcel.writeString(lang)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RequestIdRequest> {
        override fun createFromParcel(parcel: Parcel): RequestIdRequest {
            return RequestIdRequest(parcel)
        }

        override fun newArray(size: Int): Array<RequestIdRequest?> {
            return arrayOfNulls(size)
        }
    }
}
