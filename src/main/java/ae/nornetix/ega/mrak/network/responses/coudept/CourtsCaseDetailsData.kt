/*
 * Case detail payload that Gson fills from the "d" object of a CourtsCaseDetails response. It
 * covers case identity, category, decision, judgement, session and postponement values, kept as
 * the raw strings received, plus one nested CourtsDetailsResults. Every property has a private
 * setter, so only Gson's reflection fills them and other code can only read them.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The no-argument primary constructor lets Gson create an instance before setting fields by
 * reflection.
 */
class CourtsCaseDetailsData() : Parcelable {

	/**
	 * Dates and times are stored as received; nothing here parses them or checks their format.
	 */
	@SerializedName("CanceledRenewDate")
	var canceledRenewDate: String? = null
		private set

	@SerializedName("CaseID")
	var caseID: String? = null
		private set

	@SerializedName("CaseLevel")
	var caseLevel: String? = null
		private set

	@SerializedName("CaseNumber")
	var caseNumber: String? = null
		private set

	@SerializedName("CaseType")
	var caseType: String? = null
		private set

	/**
	 * The key is spelled "Caseyear" with a lower-case y, and Gson matches keys by exact case, so
	 * the SerializedName must keep that spelling.
	 */
	@SerializedName("Caseyear")
	var caseyear: String? = null
		private set

	@SerializedName("Category")
	var category: String? = null
		private set

	@SerializedName("CategoryTxt")
	var categoryTxt: String? = null
		private set

	@SerializedName("DecisionType")
	var decisionType: String? = null
		private set

	@SerializedName("DecisionTypeTxt")
	var decisionTypeTxt: String? = null
		private set

	/**
	 * This is the only nested object in the payload; Gson maps it to CourtsDetailsResults and its
	 * results list.
	 */
	@SerializedName("EnqBasictoHearingCivil")
	var enqBasictoHearingCivil: CourtsDetailsResults? = null
		private set

	@SerializedName("ExtKey")
	var extKey: String? = null
		private set

	@SerializedName("JudgementDate")
	var judgementDate: String? = null
		private set

	@SerializedName("JudgementNote")
	var judgementNote: String? = null
		private set

	@SerializedName("JudgementNoteDate")
	var judgementNoteDate: String? = null
		private set

	@SerializedName("Language")
	var language: String? = null
		private set

	@SerializedName("NextSessionDate")
	var nextSessionDate: String? = null
		private set

	@SerializedName("PostponeReason")
	var postponeReason: String? = null
		private set

	@SerializedName("PostponeReasonTxt")
	var postponeReasonTxt: String? = null
		private set

	@SerializedName("ReferenceDate")
	var referenceDate: String? = null
		private set

	@SerializedName("SessionDate")
	var sessionDate: String? = null
		private set

	@SerializedName("SessionTime")
	var sessionTime: String? = null
		private set

	@SerializedName("StatOrderno")
	var statOrderno: String? = null
		private set

	@SerializedName("StatTxt")
	var statTxt: String? = null
		private set

	/**
	 * These keys are matched verbatim; the Kotlin property may be renamed, but the SerializedName
	 * value must stay.
	 */
	@SerializedName("Zzafld00000b")
	var zzafld00000b: String? = null
		private set

	@SerializedName("Zzafld00000o")
	var zzafld00000o: String? = null
		private set

	@SerializedName("Zzafld00002N")
	var zzafld00002N: String? = null
		private set

	constructor(parcel: Parcel) : this() {

	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {

	}

	/**
	 * 0 means the flattened data holds no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Android finds this companion as the static CREATOR field.
	 */
	companion object CREATOR : Parcelable.Creator<CourtsCaseDetailsData> {
		override fun createFromParcel(parcel: Parcel): CourtsCaseDetailsData {
			return CourtsCaseDetailsData(parcel)
		}

		override fun newArray(size: Int): Array<CourtsCaseDetailsData?> {
			return arrayOfNulls(size)
		}
	}
}
