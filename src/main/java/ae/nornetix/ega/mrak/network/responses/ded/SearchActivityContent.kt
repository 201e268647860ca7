/*
 * Holds one activity record that Gson fills from JSON keys such as Cost, ActivityId, NameEN and
 * AllowMortgage, with every value kept as a nullable string. It implements Parcelable so the
 * record can be passed between Android components. writeToParcel writes the ten strings in a fixed
 * order, and the private Parcel constructor, reached through CREATOR, reads them back in that same
 * order. A Parcel carries no field names, so any change to one sequence must be made to the other.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SearchActivityContent(
	@SerializedName("Cost")
	val cost: String? = null,
	@SerializedName("AllowBranches")
	val AllowBranches: String? = null,
	@SerializedName("AllowIncludeInBranch")
	val AllowIncludeInBranch: String? = null,
	@SerializedName("ActivityId")
	val activityId: String? = null,
	@SerializedName("NameAR")
	val nameAR: String? = null,
	@SerializedName("NameEN")
	val nameEN: String? = null,
	@SerializedName("AllowLiquidation")
	val AllowLiquidation: String? = null,
	@SerializedName("ActivityCode")
	val activityCode: String? = null,
	@SerializedName("AllowAuction")
	val AllowAuction: String? = null,
	@SerializedName("AllowMortgage")
	val AllowMortgage: String? = null
) : Parcelable {
	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<SearchActivityContent> {
			override fun createFromParcel(source: Parcel): SearchActivityContent {
				return SearchActivityContent(source)
			}

			override fun newArray(size: Int): Array<SearchActivityContent?> {
				return arrayOfNulls(size)
			}
		}
	}

	/**
	 * Reads by position only. Each readString must line up with the matching writeString below,
	 * and a null written there comes back here as null.
	 */
	private constructor(parcel: Parcel) : this(
		cost = parcel.readString(),
		AllowBranches = parcel.readString(),
		AllowIncludeInBranch = parcel.readString(),
		activityId = parcel.readString(),
		nameAR = parcel.readString(),
		nameEN = parcel.readString(),
		AllowLiquidation = parcel.readString(),
		activityCode = parcel.readString(),
		AllowAuction = parcel.readString(),
		AllowMortgage = parcel.readString()
	)

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(cost)
		writeString(AllowBranches)
		writeString(AllowIncludeInBranch)
		writeString(activityId)
		writeString(nameAR)
		writeString(nameEN)
		writeString(AllowLiquidation)
		writeString(activityCode)
		writeString(AllowAuction)
		writeString(AllowMortgage)
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	override fun describeContents() = 0
}
