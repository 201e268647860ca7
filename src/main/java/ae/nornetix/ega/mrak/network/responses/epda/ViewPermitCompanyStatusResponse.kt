/*
 * Carries permit details for a company, decoded by Gson with every field nullable and defaulting
 * to null. It passes between Android components as a Parcelable: writeToParcel and the Parcel
 * constructor handle the seven fields in one shared order.
 */
package ae.nornetix.ega.mrak.network.responses.epda

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Lint's ParcelCreator check is silenced here; the companion CREATOR below still supplies the
 * factory that Parcel uses.
 */
@SuppressLint("ParcelCreator")
data class ViewPermitCompanyStatusResponse (
    @SerializedName("permitLink")
    val permitLink: String? = null,
    @SerializedName("epdaApplicationId")
    val epdaApplicationId: Int? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("referenceNumber")
    val referenceNumber: String? = null,
    @SerializedName("licenseNumber")
    val licenseNumber: Int? = null,
    @SerializedName("renewalDueDate")
    val renewalDueDate: Long? = null,
    @SerializedName("stage")
    val stage: String? = null
        ):Parcelable{
    /**
     * Reads must follow writeToParcel's order exactly; as? yields null when writeValue stored
     * null, so an absent renewalDueDate comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString()
    ) {
    }

    /**
     * Strings go through writeString, which accepts null, while numbers use writeValue because
     * writeInt and writeLong cannot carry null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(permitLink)
        parcel.writeValue(epdaApplicationId)
        parcel.writeString(status)
        parcel.writeString(referenceNumber)
        parcel.writeValue(licenseNumber)
        parcel.writeValue(renewalDueDate)
        parcel.writeString(stage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ViewPermitCompanyStatusResponse> {
        override fun createFromParcel(parcel: Parcel): ViewPermitCompanyStatusResponse {
            return ViewPermitCompanyStatusResponse(parcel)
        }

        override fun newArray(size: Int): Array<ViewPermitCompanyStatusResponse?> {
            return arrayOfNulls(size)
        }
    }
}
