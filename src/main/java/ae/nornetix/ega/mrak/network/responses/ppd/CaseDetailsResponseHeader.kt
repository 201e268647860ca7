/*
 * Holds three header strings keyed by Gson names and makes them Parcelable, so writeToParcel and
 * CREATOR must agree on string order.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CaseDetailsResponseHeader(

	@field:SerializedName("Content-Type")
	val contentType: String,

	@field:SerializedName("access-control-allow-origin")
	val accessControl: String,

	@field:SerializedName("content-length")
	val contentLength: String
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Writes fields in constructor order; any reordering here must be mirrored in
	 * createFromParcel.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(contentType)
		parcel.writeString(accessControl)
		parcel.writeString(contentLength)
	}

	companion object CREATOR : Parcelable.Creator<CaseDetailsResponseHeader> {
		/**
		 * A null string read from the parcel throws here, because every field is non-null.
		 */
		override fun createFromParcel(parcel: Parcel): CaseDetailsResponseHeader {
			// Fields are read back in the order writeToParcel wrote them
			return CaseDetailsResponseHeader(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
		}

		override fun newArray(size: Int): Array<CaseDetailsResponseHeader?> {
			return arrayOfNulls(size)
		}
	}

}
