/*
 * Models a status response from the network, with Gson mapping JSON keys such as Data and
 * Metadata, and lets it travel as a Parcelable. writeToParcel and the Parcel constructor share one
 * fixed sequence of fields. Each nullable list or number is preceded by a 0/1 flag, so both sides
 * must add or drop a field at the same position.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RequestInquiry(
    @SerializedName("statusCode")
    val statusCode: Int = 0,
    @SerializedName("Data")
    val data: RequestInquiryData? = null,
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("statusReason")
    val statusReason: String? = null,
    @SerializedName("responseHeaders")
    val responseHeaders: RequestInquiryResponseHeader? = null,
    @SerializedName("Metadata")
    val metaData: ArrayList<String>? = null,
    @SerializedName("totalTime")
    val totalTime: Int = 0,
    @SerializedName("responseTime")
    val responseTime: Int? = null,
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Any nonzero int read for
     * isSuccessful becomes true.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(RequestInquiry::class.java.classLoader),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(RequestInquiry::class.java.classLoader),
        // Entries are read as-is; null entries are kept like the writer sent them
        if (parcel.readInt() == 0) null else ArrayList<String?>().apply {
            // The count is read once, when the range is built, so it comes before the entries. For
            // example, a two-item list arrives as flag 1, count 2, and then two strings.
            for (i in 0 until parcel.readInt()) {
                add(parcel.readString())
            }
        } as ArrayList<String>, parcel.readInt(),
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(statusCode)
        parcel.writeParcelable(data, flags)
        parcel.writeInt(if (isSuccessful) 1 else 0)
        parcel.writeString(description)
        parcel.writeString(statusReason)
        parcel.writeParcelable(responseHeaders, flags)
        // A null list writes only flag 0. An empty list writes 1 and then 0, so the reader can
        // tell the two apart.
        if (metaData == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(metaData.size)
            metaData.forEach { parcel.writeString(it) }
        }
        parcel.writeInt(totalTime)
        // The flag keeps a null responseTime distinct from a value of 0.
        if (responseTime == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(responseTime)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RequestInquiry> {
        override fun createFromParcel(parcel: Parcel): RequestInquiry {
            return RequestInquiry(parcel)
        }

        override fun newArray(size: Int): Array<RequestInquiry?> {
            return arrayOfNulls(size)
        }
    }
}
