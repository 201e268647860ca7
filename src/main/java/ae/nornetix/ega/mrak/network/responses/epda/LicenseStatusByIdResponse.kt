/*
 * Holds a status-lookup reply decoded by Gson, whose null defaults let absent JSON fields stay
 * null. As a Parcelable, writeToParcel flattens fields in a fixed order and CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package ae.nornetix.ega.mrak.network.responses.epda

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LicenseStatusByIdResponse (
    @SerializedName("statusCode")
        val statusCode: Int? = null,
    @SerializedName("isSuccessful")
        val isSuccessful: Boolean? = null,
    @SerializedName("statusReason")
        val statusReason: String? = null,
    @SerializedName("companyStatus")
        val companyStatusResponse: CompanyStatusResponse? = null,
    @SerializedName("responseHeaders")
        val responseHeaders: ResponseHeaders? = null,
    @SerializedName("totalTime")
        val totalTime: Int? = null,
    @SerializedName("responseTime")
        val responseTime: Int? = null
): Parcelable {
    /**
     * readValue returns the boxed value or null, and as? turns a null or mismatched entry into
     * null instead of throwing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readParcelable(CompanyStatusResponse::class.java.classLoader),
        TODO("responseHeaders")
    )

    /**
     * Nullable Int and Boolean use writeValue, which tags each entry with its type so a null value
     * survives the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(statusCode)
        parcel.writeValue(isSuccessful)
        parcel.writeString(statusReason)
        parcel.writeParcelable(companyStatusResponse, flags)
        parcel.writeValue(totalTime)
        parcel.writeValue(responseTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static field Parcel looks up; newArray(3)
     * returns three null slots.
     */
    companion object CREATOR : Parcelable.Creator<LicenseStatusByIdResponse> {
        override fun createFromParcel(parcel: Parcel): LicenseStatusByIdResponse {
            return LicenseStatusByIdResponse(parcel)
        }

        override fun newArray(size: Int): Array<LicenseStatusByIdResponse?> {
            return arrayOfNulls(size)
        }
    }
}
