package ae.nornetix.ega.mrak.network.responses.rakta

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Fine is built with a no-arg constructor and filled field by field from JSON under the serialized
 * names.
 */
class Fine() : Parcelable {

	@SerializedName("EmiratesID")
	var emiratesID: String? = null

	@SerializedName("FineAmount")
	var fineAmount: Double = 0.0

	@SerializedName("DriverName")
	var driverName: String? = null

	@SerializedName("FineDetails")
	var fineDetails: String? = null

	@SerializedName("FineID")
	var fineID: String? = null

	@SerializedName("PlateCode")
	var plateCode: String? = null

	@SerializedName("FineType")
	var fineType: String? = null

	@SerializedName("PlateNumber")
	var plateNumber: String? = null

	@SerializedName("Notes")
	var notes: String? = null

	@SerializedName("paymentLink")
	var paymentLink: String? = null

	@SerializedName("FineIssueDate")
	var fineIssueDate: String? = null

	@SerializedName("FineStatus")
	var fineStatus: String? = null

	@SerializedName("PlateEmirate")
	var plateEmirate: String? = null

	@SerializedName("BrokenTransactionExist")
	var brokenTransactionExist: Boolean = false


	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<Fine> {
			// A zero marker int yields null instead of a Fine; any non-zero marker yields a Fine
			// holding the fields that were written.
			override fun createFromParcel(parcel: Parcel): Fine? = parcel.run {
				if (readInt() != 0) Gson().fromJson(readString(), Fine::class.java) else null
			}

			override fun newArray(size: Int): Array<Fine?> {
				return arrayOfNulls(size)
			}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Writes the marker int 1, which is what createFromParcel reads to decide between a Fine and
	 * null, and then the fields as JSON.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(1)
		parcel.writeString(Gson().toJson(this))

	}
}
