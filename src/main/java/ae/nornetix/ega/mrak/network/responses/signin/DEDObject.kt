/*
 * Holds a profile record that Gson fills from the JSON keys given in each SerializedName, and is
 * Parcelable so it can pass between Android components. writeToParcel puts only a one-int presence
 * marker in the parcel, and CREATOR reads only that marker back, so a recreated instance has every
 * field at its null default.
 */
package ae.nornetix.ega.mrak.network.responses.signin

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class DEDObject() : Parcelable {

	@SerializedName("NameAR")
	val nameAR: String? = null

	@SerializedName("UnifiedNo")
	val unifiedNo: String? = null

	@SerializedName("Email")
	val email: String? = null

	@SerializedName("GenderAR")
	val genderAR: String? = null

	@SerializedName("GenderEN")
	val genderEN: String? = null

	@SerializedName("EmirateIdNo")
	val emirateIdNo: String? = null

	@SerializedName("PrimaryPhoneNumber")
	val primaryPhoneNumber: String? = null

	/**
	 * This is the only mutable field, so customerId can be assigned after parsing.
	 */
	@SerializedName("customerId")
	var customerId: String? = null

	@SerializedName("NationalityId")
	val nationalityId: String? = null

	@SerializedName("SecondaryPhoneNumber")
	val secondaryPhoneNumber: String? = null

	@SerializedName("DOB")
	val dOB: String? = null

	@SerializedName("GenderId")
	val genderId: String? = null

	@SerializedName("NameEN")
	val nameEN: String? = null

	@SerializedName("PassportNo")
	val passportNo: String? = null

	@SerializedName("BusinessPartnerNumber")
	val businessPartnerNumber: String? = null

	@SerializedName("NationalityAR")
	val nationalityAR: String? = null

	@SerializedName("NationalityEN")
	val nationalityEN: String? = null

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// createFromParcel returns an instance for any nonzero marker and null for zero.
		parcel.writeInt(1)
	}

	companion object CREATOR : Parcelable.Creator<DEDObject> {
		override fun createFromParcel(parcel: Parcel): DEDObject? {
			return if(parcel.readInt() != 0) DEDObject() else null
		}

		override fun newArray(size: Int): Array<DEDObject?> {
			return arrayOfNulls(size)
		}
	}

}
