/*
 * Holds one vehicle record with its plate, chassis, company and permit details, filled by Gson
 * through the SerializedName keys, and passes it through an Android Parcel. writeToParcel and
 * CREATOR work as a pair: a marker int, then the whole object as one JSON string, so the field
 * keys serve both the network response and the parcel.
 */
package ae.nornetix.ega.mrak.network.responses.rakta

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class Vehicle() : Parcelable {

	@SerializedName("CompanyLicenseNumber")
	var companyLicenseNumber: String? = null

	@SerializedName("PlateCode")
	var plateCode: String? = null

	@SerializedName("PlateNumber")
	var plateNumber: String? = null

	@SerializedName("PermitIssueDate")
	var permitIssueDate: String? = null

	@SerializedName("CompanyNameEN")
	var companyNameEN: String? = null

	@SerializedName("PermitExpiryDate")
	var permitExpiryDate: String? = null

	/**
	 * Nullable, so a missing key stays null rather than false, and that null survives the JSON
	 * round trip through the parcel.
	 */
	@SerializedName("DocumentExpired")
	var documentExpired: Boolean? = null

	@SerializedName("CompanyNameAR")
	var companyNameAR: String? = null

	@SerializedName("ChassisNumber")
	var chassisNumber: String? = null

	@SerializedName("RenewalLink")
	var renewalLink: String? = null

	@SerializedName("CompanyLicenseEmirate")
	var companyLicenseEmirate: String? = null

	@SerializedName("Emirate")
	var emirate: String? = null

	@SerializedName("VehicleID")
	var vehicleID: String? = null

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<Vehicle> {
			// A zero marker int yields null; any non-zero marker yields a Vehicle holding the
			// fields that were written.
			override fun createFromParcel(parcel: Parcel): Vehicle? = parcel.run {
				// The result is a new Vehicle built by Gson, not the instance that was written.
				if (readInt() != 0) Gson().fromJson(readString(), Vehicle::class.java) else null
			}

			override fun newArray(size: Int): Array<Vehicle?> {
				return arrayOfNulls(size)
			}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Writes the marker int 1 and then the fields as JSON, which createFromParcel reads back.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(1)
		parcel.writeString(Gson().toJson(this))
	}
}
