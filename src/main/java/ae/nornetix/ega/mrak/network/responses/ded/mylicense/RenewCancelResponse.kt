/*
 * Holds a renewal or cancellation API response whose content is a plain string, and makes it
 * Parcelable. writeToParcel writes the fields in declaration order, and the secondary constructor
 * reads them back in that order. Strings carry their own null marker, while the nullable Boolean
 * and Int are each preceded by a presence int.
 */
package ae.nornetix.ega.mrak.network.responses.ded.mylicense

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RenewCancelResponse(

    @field:SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,

    @field:SerializedName("responseDescription")
    val responseDescription: String? = null,

    @field:SerializedName("errorMessage")
    val errorMessage: String? = null,

    @field:SerializedName("responseContent")
    val responseContent: String? = null,

    @field:SerializedName("statusCode")
    val statusCode: Int? = null,

    @field:SerializedName("responseCode")
    val responseCode: String? = null
) : Parcelable {
    // Nullable values are preceded by a presence flag (1 = present, 0 = null).
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null writes a single 0. Otherwise it writes 1 and then the value, so false becomes 1, 0
        // and the reader's second readInt gives false.
        if (isSuccessful != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isSuccessful) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(responseDescription)
        parcel.writeString(errorMessage)
        // Unlike the list in LRPermitResponse, responseContent here is one string, so writeString
        // handles its null case.
        parcel.writeString(responseContent)
        // A statusCode of 200 is written as 1, 200, while null is written as a lone 0. The reader
        // checks the first int before reading a second one.
        if (statusCode != null) {
            parcel.writeInt(1)
            parcel.writeInt(statusCode)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(responseCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RenewCancelResponse> {
        override fun createFromParcel(parcel: Parcel): RenewCancelResponse {
            return RenewCancelResponse(parcel)
        }

        override fun newArray(size: Int): Array<RenewCancelResponse?> {
            return arrayOfNulls(size)
        }
    }
}
