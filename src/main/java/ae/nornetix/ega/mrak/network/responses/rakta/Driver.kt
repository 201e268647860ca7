/*
 * Holds one driver record that Gson builds from JSON, with English and Arabic names and company
 * licence details. Parcelling writes a marker int and then the whole object as a Gson JSON string,
 * and createFromParcel reads them back in that order.
 */
package ae.nornetix.ega.mrak.network.responses.rakta

import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class Driver : Parcelable {
    @SerializedName("CompanyLicenseEmirate")
    var companyLicenseEmirate: String? = null

    @SerializedName("CompanyLicenseNumber")
    var companyLicenseNumber: String? = null

    @SerializedName("CompanyNameAR")
    var companyNameAR: String? = null

    @SerializedName("CompanyNameEN")
    var companyNameEN: String? = null

    /**
     * This flag is nullable, so an absent key leaves null rather than false.
     */
    @SerializedName("DocumentExpired")
    var documentExpired: Boolean? = null

    @SerializedName("DriverID")
    var driverID: String? = null

    @SerializedName("EmiratesID")
    var emiratesID: String? = null

    @SerializedName("ExpiryDate")
    var expiryDate: String? = null

    @SerializedName("IssueDate")
    var issueDate: String? = null

    @SerializedName("MobileNumber")
    var mobileNumber: String? = null

    @SerializedName("NameAR")
    var nameAR: String? = null

    @SerializedName("NameEN")
    var nameEN: String? = null

    @SerializedName("RenewalLink")
    var renewalLink: String? = null

    /**
     * The name is chosen on each read from the current language: Arabic gives nameAR, otherwise
     * nameEN, and a null choice gives "". For example, with Arabic active, nameAR null and nameEN
     * "X", the result is "", not the English name. It has no backing field, so Gson leaves it out
     * of the JSON.
     */
    val name get() =
        (if (LanguageUtil.isArabic()) nameAR else nameEN) ?: ""

    override fun describeContents() = 0

    /**
     * The marker int is written, followed by the fields as JSON, so every field, including both
     * names, survives unparcelling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
        parcel.writeString(Gson().toJson(this))
    }

    companion object CREATOR : Parcelable.Creator<Driver?> {
        override fun createFromParcel(parcel: Parcel): Driver? {
            // A marker of 0 restores null. Otherwise the result is the Driver that was written.
            return if (parcel.readInt() == 0) null
            else Gson().fromJson(parcel.readString(), Driver::class.java)
        }

        override fun newArray(size: Int): Array<Driver?> {
            return Array(size) { null }
        }
    }
}
