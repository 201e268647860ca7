/*
 * Holds a service reply that Gson builds from JSON, matching keys through SerializedName, with
 * every field nullable and defaulting to null so absent keys stay null. It also implements
 * Parcelable: writeToParcel writes part of the scalar fields, and the CREATOR companion routes
 * parcel reads to the secondary constructor.
 */
package ae.nornetix.ega.mrak.network.responses.lawyers

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LawyerCommitteeServicesResponse(
    @SerializedName("statusReason")
    val statusReason: String? = null,
    @SerializedName("responseHeaders")
    val responseHeaders: ResponseHeaders? = null,
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,
    @SerializedName("totalTime")
    val totalTime: Int? = null,
    @SerializedName("responseTime")
    val responseTime: Int? = null,
    @SerializedName("warnings")
    val warnings: List<Any>? = null,
    @SerializedName("Envelope")
    val envelope: Envelope? = null,
    @SerializedName("errors")
    val errors: List<Any>? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null,
    @SerializedName("info")
    val info: List<Any>? = null
) : Parcelable {
    // Reading from a parcel is not supported; it fails once the status reason has been read.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        TODO("responseHeaders")
    )

    /**
     * Returns 0 because the written values hold no file descriptors or other special contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // Writes the status reason first, then the boolean and three integers via writeValue,
            // which tags each value's type so nulls survive; headers, envelope and the three lists
            // are not written.
            writeString(statusReason)
            writeValue(isSuccessful)
            writeValue(totalTime)
            writeValue(responseTime)
            writeValue(statusCode)
        }
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable lookup
     * expects.
     */
    companion object CREATOR : Parcelable.Creator<LawyerCommitteeServicesResponse> {
        override fun createFromParcel(parcel: Parcel): LawyerCommitteeServicesResponse {
            return LawyerCommitteeServicesResponse(parcel)
        }

        override fun newArray(size: Int): Array<LawyerCommitteeServicesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
