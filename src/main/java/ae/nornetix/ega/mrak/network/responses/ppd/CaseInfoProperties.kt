/*
 * Holds case details that Gson fills from the JSON key named on each field, every one a nullable
 * string defaulting to null, and lets the object travel in a Parcel. writeToParcel writes all
 * twenty fields in declaration order and the Parcel constructor reads them back in that same
 * order, so adding, removing or reordering a field means changing both together.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CaseInfoProperties(

	@SerializedName("NextSessionTime")
	val nextSessionTime: String? = null,

	@SerializedName("NextSessionDate")
	val nextSessionDate: String? = null,

	@SerializedName("PostponeReasonTxt")
	val postponeReasonTxt: String? = null,

	@SerializedName("CaseType")
	val caseType: String? = null,

	@SerializedName("DateTo")
	val dateTo: String? = null,

	@SerializedName("CourtName")
	val courtName: String? = null,

	@SerializedName("DateFrom")
	val dateFrom: String? = null,

	@SerializedName("CategoryTxt")
	val categoryTxt: String? = null,

	@SerializedName("SessionDate")
	val sessionDate: String? = null,

	@SerializedName("DecisionTypeTxt")
	val decisionTypeTxt: String? = null,

	@SerializedName("OrgUnit")
	val orgUnit: String? = null,

	@SerializedName("CaseTypeTxt")
	val caseTypeTxt: String? = null,

	@SerializedName("Judge")
	val judge: String? = null,

	@SerializedName("Category")
	val category: String? = null,

	@SerializedName("PostponeReason")
	val postponeReason: String? = null,

	@SerializedName("Language")
	val language: String? = null,

	@SerializedName("DecisionType")
	val decisionType: String? = null,

	@SerializedName("CaseNumber")
	val caseNumber: String? = null,

	@SerializedName("PenalClerk")
	val penalClerk: String? = null,

	@SerializedName("CaseYear")
	val caseYear: String? = null
): Parcelable {
	/**
	 * Each readString fills the next positional parameter, so the first read becomes
	 * nextSessionTime and the twentieth becomes caseYear, and a null that was written comes back
	 * as null.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString()
	) {
	}

	/**
	 * Write order must match the read order in the Parcel constructor, because swapping two lines
	 * here would silently swap those two values on the receiving side.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(nextSessionTime)
		parcel.writeString(nextSessionDate)
		parcel.writeString(postponeReasonTxt)
		parcel.writeString(caseType)
		parcel.writeString(dateTo)
		parcel.writeString(courtName)
		parcel.writeString(dateFrom)
		parcel.writeString(categoryTxt)
		parcel.writeString(sessionDate)
		parcel.writeString(decisionTypeTxt)
		parcel.writeString(orgUnit)
		parcel.writeString(caseTypeTxt)
		parcel.writeString(judge)
		parcel.writeString(category)
		parcel.writeString(postponeReason)
		parcel.writeString(language)
		parcel.writeString(decisionType)
		parcel.writeString(caseNumber)
		parcel.writeString(penalClerk)
		parcel.writeString(caseYear)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Android looks for a static field named CREATOR, and naming the companion object CREATOR
	 * supplies it.
	 */
	companion object CREATOR : Parcelable.Creator<CaseInfoProperties> {
		override fun createFromParcel(parcel: Parcel): CaseInfoProperties {
			return CaseInfoProperties(parcel)
		}

		/**
		 * Returns an array of the requested size with every slot null.
		 */
		override fun newArray(size: Int): Array<CaseInfoProperties?> {
			return arrayOfNulls(size)
		}
	}
}
