/*
 * Carries a customer number, user id and language, serialized by Gson under the annotated JSON
 * keys and passable between Android components as a Parcelable; every field may be null.
 */
package ae.nornetix.ega.mrak.network.request.payment.dca

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class CompanyIdRequest() : Parcelable {

    @SerializedName("customerNo")
    var customerNo: String? = null

    @SerializedName("userId")
    var userId: String? = null

    @SerializedName("lang")
    var lang: String? = null

    /**
     * Must read the strings in the same order writeToParcel writes them, or values land in the
     * wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        customerNo = parcel.readString()
        userId = parcel.readString()
        lang = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customerNo)
        parcel.writeString(userId)
        parcel.writeString(lang)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this through the static CREATOR field when it rebuilds instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CompanyIdRequest> {
        override fun createFromParcel(parcel: Parcel): CompanyIdRequest {
            return CompanyIdRequest(parcel)
        }

        override fun newArray(size: Int): Array<CompanyIdRequest?> {
            return arrayOfNulls(size)
        }
    }
}
