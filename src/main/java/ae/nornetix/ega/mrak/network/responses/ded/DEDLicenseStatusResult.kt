/*
 * Holds one license-status record that Gson fills from JSON, with every value kept as a nullable
 * string, and lets Android pass it between components in a Parcel. writeToParcel and
 * CREATOR.createFromParcel must stay in lock-step, because both walk the thirteen fields in the
 * same order. A record that is written and then read back comes out equal to the original.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default of null, so Kotlin also emits a no-arg constructor. Any JSON key
 * that is missing simply leaves its field null, and SerializedName maps keys such as NameAr onto
 * these properties.
 */
data class DEDLicenseStatusResult (
		@SerializedName("bl_status") val bl_status: String? = null,
		@SerializedName("po_box") val po_box: String? = null,
		@SerializedName("id") val id: String? = null,
		@SerializedName("bl_id") val bl_id: String? = null,
		@SerializedName("bl_Classifications") val bl_Classifications: String? = null,
		@SerializedName("hasChanges") val hasChanges: String? = null,
		@SerializedName("address") val address: String? = null,
		@SerializedName("bl_type") val bl_type: String? = null,
		@SerializedName("NameAr") val nameAr: String? = null,
		@SerializedName("phone_no") val phone_no: String? = null,
		@SerializedName("establishment_date") val establishment_date: String? = null,
		@SerializedName("expiry_date") val expiry_date: String? = null,
		@SerializedName("NameEn") val nameEn: String? = null
): Parcelable {

		/**
		 * Zero means the parcel carries no file descriptors.
		 */
		override fun describeContents(): Int {
				return 0
		}

		/**
		 * The order here must match the reads in createFromParcel. If two lines swap, each value
		 * lands in the wrong field when read back. writeString accepts null, so absent values need
		 * no extra flag.
		 */
		override fun writeToParcel(dest: Parcel, flags: Int) {
				dest.writeString(bl_status)
				dest.writeString(po_box)
				dest.writeString(id)
				dest.writeString(bl_id)
				dest.writeString(bl_Classifications)
				dest.writeString(hasChanges)
				dest.writeString(address)
				dest.writeString(bl_type)
				dest.writeString(nameAr)
				dest.writeString(phone_no)
				dest.writeString(establishment_date)
				dest.writeString(expiry_date)
				dest.writeString(nameEn)
		}

		companion object {
				/**
				 * JvmField exposes CREATOR as a static Java field, which is where Android's
				 * Parcelable machinery looks for it.
				 */
				@JvmField
				val CREATOR: Parcelable.Creator<DEDLicenseStatusResult> = object : Parcelable.Creator<DEDLicenseStatusResult> {
						// The thirteen reads map to the constructor parameters in declaration
						// order, from bl_status through nameEn. Null strings round-trip as null.
						override fun createFromParcel(source: Parcel): DEDLicenseStatusResult {
								return DEDLicenseStatusResult(
										source.readString(),
										source.readString(),
										source.readString(),
										source.readString(),
										source.readString(),
										source.readString(),
										source.readString(),
										source.readString(),
										source.readString(),
										source.readString(),
										source.readString(),
										source.readString(),
										source.readString()
								)
						}

						override fun newArray(size: Int): Array<DEDLicenseStatusResult?> {
								return arrayOfNulls(size)
						}
				}
		}
}
