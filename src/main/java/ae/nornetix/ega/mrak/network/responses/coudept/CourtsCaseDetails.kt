/*
 * Gson envelope for a court case details response: status code, success flag, reason and timings
 * around a CourtsCaseDetailsData payload taken from the "d" key. It is Parcelable, and
 * writeToParcel and the Parcel constructor must handle the six fields in the same order.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CourtsCaseDetails(
		@SerializedName("statusCode")
		val statusCode: Int? = null,

		@SerializedName("d")
		val data: CourtsCaseDetailsData? = null,

		@SerializedName("isSuccessful")
		val isSuccessful: Boolean? = null,

		@SerializedName("statusReason")
		val statusReason: String? = null,

		@SerializedName("totalTime")
		val totalTime: Int? = null,

		@SerializedName("responseTime")
		val responseTime: Int? = null
) : Parcelable {

	/**
	 * Reads the values in the order they were written. Nullable Int and Boolean values go through
	 * readValue with a safe cast, so a null written by writeValue comes back as null, not 0 or
	 * false.
	 */
	constructor(parcel: Parcel) : this(
			parcel.readValue(Int::class.java.classLoader) as? Int,
			parcel.readParcelable(CourtsCaseDetailsData::class.java.classLoader),
			parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
			parcel.readString(),
			parcel.readValue(Int::class.java.classLoader) as? Int,
			parcel.readValue(Int::class.java.classLoader) as? Int)

	/**
	 * writeParcelable stores the payload's class name before its contents; readParcelable uses
	 * that name with the given class loader to find the payload's CREATOR.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeValue(statusCode)
		parcel.writeParcelable(data, flags)
		parcel.writeValue(isSuccessful)
		parcel.writeString(statusReason)
		parcel.writeValue(totalTime)
		parcel.writeValue(responseTime)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Android finds this companion as the static CREATOR field.
	 */
	companion object CREATOR : Parcelable.Creator<CourtsCaseDetails> {
		override fun createFromParcel(parcel: Parcel): CourtsCaseDetails {
			return CourtsCaseDetails(parcel)
		}

		override fun newArray(size: Int): Array<CourtsCaseDetails?> {
			return arrayOfNulls(size)
		}
	}
}
