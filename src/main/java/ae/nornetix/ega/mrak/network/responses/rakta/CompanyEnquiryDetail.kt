/*
 * Holds a company enquiry result that Gson builds from JSON, including nested lists of activities,
 * drivers, fines and vehicles. Parcelling sends the whole object through Gson as one JSON string.
 * The nested lists therefore travel as their JSON fields, not through their own writeToParcel
 * methods. The reader must take the marker int before the string.
 */
package ae.nornetix.ega.mrak.network.responses.rakta

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class CompanyEnquiryDetail : Parcelable {
    @SerializedName("Activities")
    var activities: List<Activity>? = null

    @SerializedName("CompanyLicenseNumber")
    var companyLicenseNumber: String? = null

    /**
     * This flag is non-null with a false default, so an absent key reads as false, unlike Driver's
     * nullable documentExpired.
     */
    @SerializedName("DocumentExpired")
    var documentExpired: Boolean = false

    @SerializedName("Drivers")
    var drivers: List<Driver>? = null

    @SerializedName("Emirate")
    var emirate: String? = null

    @SerializedName("Fines")
    var fines: List<Fine>? = null

    /**
     * Its JSON key is lower camel case, like the status and timing keys, unlike the capitalized
     * data keys.
     */
    @SerializedName("isSuccessful")
    var isSuccessful: Boolean = false

    @SerializedName("MobileNumber")
    var mobileNumber: String? = null

    @SerializedName("PermitExpiryDate")
    var permitExpiryDate: String? = null

    @SerializedName("RenewalLink")
    var renewalLink: String? = null

    /**
     * The Int timing and status fields stay 0 when their keys are missing from the JSON.
     */
    @SerializedName("responseTime")
    var responseTime: Int = 0

    @SerializedName("statusCode")
    var statusCode: Int = 0

    @SerializedName("statusReason")
    var statusReason: String? = null

    @SerializedName("totalTime")
    var totalTime: Int = 0

    @SerializedName("Vehicles")
    var vehicles: List<Vehicle>? = null

    override fun describeContents() = 0

    /**
     * The marker int is written, followed by the fields as JSON, so every field value survives
     * parcelling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
        parcel.writeString(Gson().toJson(this))
    }

    companion object CREATOR : Parcelable.Creator<CompanyEnquiryDetail?> {
        /**
         * A marker of 0 restores null. The paired writeToParcel always writes 1, so this branch
         * always restores the instance that was written.
         */
        override fun createFromParcel(parcel: Parcel): CompanyEnquiryDetail? {
            return if (parcel.readInt() == 0) null
            else Gson().fromJson(parcel.readString(), CompanyEnquiryDetail::class.java)
        }

        override fun newArray(size: Int): Array<CompanyEnquiryDetail?> {
            return Array(size) { null }
        }
    }
}
