/*
 * Holds a company's application status, reference, license number, renewal due date and stage,
 * with every value nullable. It is parsed from JSON and can be passed between Android components
 * as a Parcelable. The write order in writeToParcel and the read order in the parcel constructor
 * must match field by field.
 */
package ae.nornetix.ega.mrak.network.responses.epda

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CompanyStatusResponse(
    @SerializedName("epdaApplicationId")val epdaApplicationId: Int?= null,
    @SerializedName("status")val status: String? = null,
    @SerializedName("referenceNumber")val referenceNumber: String? = null,
    @SerializedName("licenseNumber")val licenseNumber: Int? = null,
    @SerializedName("renewalDueDate")val renewalDueDate: Long? = null,
    @SerializedName("stage")val stage: String? = null
) : Parcelable {
    /**
     * Values are read in the same order writeToParcel wrote them. The boxed Int and Long go
     * through readValue, so a null that was written comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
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

    /**
     * Android finds this companion by the name CREATOR, and uses it to rebuild instances and
     * arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CompanyStatusResponse> {
        override fun createFromParcel(parcel: Parcel): CompanyStatusResponse {
            return CompanyStatusResponse(parcel)
        }

        override fun newArray(size: Int): Array<CompanyStatusResponse?> {
            return arrayOfNulls(size)
        }
    }

}
