/*
 * Models a courts inquiry reply as Gson reads it: an HTTP-style status code, a success flag, a
 * reason text, and an Envelope whose Body holds the notary search result. It also implements
 * Parcelable so it can travel between Android components. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.inquiryservice

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CourtsInquiryService(
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,
    @SerializedName("statusReason")
    val statusReason: String? = null,
    @SerializedName("Envelope")
    val envelope: InquiryServiceEnvelope? = null,
):Parcelable {
    // envelope is not parcelable, so reading it back is left unimplemented
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        TODO("Envelope")
    )

    /**
     * writeValue stores a type tag with each value, so a null Int or Boolean survives the round
     * trip and is restored by readValue with the as? cast.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(statusCode)
        parcel.writeValue(isSuccessful)
        parcel.writeString(statusReason)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the CREATOR field by that name when unparceling, which is why the companion
     * object carries it.
     */
    companion object CREATOR : Parcelable.Creator<CourtsInquiryService> {
        override fun createFromParcel(parcel: Parcel): CourtsInquiryService {
            return CourtsInquiryService(parcel)
        }

        override fun newArray(size: Int): Array<CourtsInquiryService?> {
            return arrayOfNulls(size)
        }
    }
}
