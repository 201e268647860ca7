/*
 * Captures selected HTTP response headers as strings, each keyed by the exact header name in its
 * annotation. The headers are parcelled in declaration order, and the Parcel constructor reads
 * them back in that order.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Gson matches JSON names case-sensitively, so the two cookie fields are separate. Set-Cookie
 * lands in setCookie and set-cookie in set_cookie, and either one may be null while the other is
 * set.
 */
data class RequestInquiryResponseHeader(
        @SerializedName("Content-Type") val contentType: String? = null,
        @SerializedName("access-control-allow-origin") val accessControl: String? = null,
        @SerializedName("content-length") val contentLength: String? = null,
        @SerializedName("Set-Cookie") val setCookie: String? = null,
        @SerializedName("set-cookie") val set_cookie: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * Must stay in step with the Parcel constructor: five writes here and five reads there, in the
     * same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentType)
        parcel.writeString(accessControl)
        parcel.writeString(contentLength)
        parcel.writeString(setCookie)
        parcel.writeString(set_cookie)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RequestInquiryResponseHeader> {
        override fun createFromParcel(parcel: Parcel): RequestInquiryResponseHeader {
            return RequestInquiryResponseHeader(parcel)
        }

        override fun newArray(size: Int): Array<RequestInquiryResponseHeader?> {
            return arrayOfNulls(size)
        }
    }
}
