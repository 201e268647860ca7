/*
 * Carries one case request's details, filled from JSON by Gson through the SerializedName keys and
 * passed between Android components as a Parcelable. writeToParcel writes the 28 nullable string
 * properties in declaration order. Creator rebuilds an instance by reading the same 28 strings
 * back in that order, with each read filling the matching constructor parameter. The CREATOR
 * companion field is how the Android framework finds that Creator.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String that defaults to null, so a JSON key missing from the
 * response leaves its property null instead of failing.
 */
data class CaseDetailsData (

    @SerializedName("decision_type_txt") val decisionTypeTxt: String? = null,
    @SerializedName("process_type_txt") val processTypeTxt: String? = null,
    @SerializedName("process_type") val processType: String? = null,
    @SerializedName("req_description") val reqDescription: String? = null,
    @SerializedName("req_sold_to_party_txt") val reqSoldToPartyTxt: String? = null,
    @SerializedName("req_processor") val reqProcessor: String? = null,
    @SerializedName("postpone_reason") val postponeReason: String? = null,
    @SerializedName("req_decision_date") val reqDecisionDate: String? = null,
    @SerializedName("judgement_date") val judgementDate: String? = null,
    @SerializedName("req_status_txt") val reqStatusTxt: String? = null,
    @SerializedName("decision_type") val decisionType: String? = null,
    @SerializedName("processor") val processor: String? = null,
    @SerializedName("case_year") val caseYear: String? = null,
    @SerializedName("req_status") val reqStatus: String? = null,
    @SerializedName("case_type_txt") val caseTypeTxt: String? = null,
    @SerializedName("case_number") val caseNumber: String? = null,
    @SerializedName("category_txt") val categoryTxt: String? = null,
    @SerializedName("req_sold_to_party") val reqSoldToParty: String? = null,
    @SerializedName("received_date") val receivedDate: String? = null,
    @SerializedName("stat_orderno") val statOrderno: String? = null,
    @SerializedName("postpone_reason_txt") val postponeReasonTxt: String? = null,
    @SerializedName("next_session_date") val nextSessionDate: String? = null,
    @SerializedName("stat_txt") val statTxt: String? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("request_id") val requestId: String? = null,
    @SerializedName("decision_date") val decisionDate: String? = null,
    @SerializedName("req_create_date") val reqCreateDate: String? = null,
    @SerializedName("case_type") val caseType: String? = null
)  : Parcelable {
    // Returns 0 because only strings are written, and no file descriptors need special handling.
    override fun describeContents(): Int {
        return 0
    }

    // Nulls are written as a null marker that readString turns back into null. The flags argument
    // is ignored.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(decisionTypeTxt)
        parcel.writeString(processTypeTxt)
        parcel.writeString(processType)
        parcel.writeString(reqDescription)
        parcel.writeString(reqSoldToPartyTxt)
        parcel.writeString(reqProcessor)
        parcel.writeString(postponeReason)
        parcel.writeString(reqDecisionDate)
        parcel.writeString(judgementDate)
        parcel.writeString(reqStatusTxt)
        parcel.writeString(decisionType)
        parcel.writeString(processor)
        parcel.writeString(caseYear)
        parcel.writeString(reqStatus)
        parcel.writeString(caseTypeTxt)
        parcel.writeString(caseNumber)
        parcel.writeString(categoryTxt)
        parcel.writeString(reqSoldToParty)
        parcel.writeString(receivedDate)
        parcel.writeString(statOrderno)
        parcel.writeString(postponeReasonTxt)
        parcel.writeString(nextSessionDate)
        parcel.writeString(statTxt)
        parcel.writeString(category)
        parcel.writeString(requestId)
        parcel.writeString(decisionDate)
        parcel.writeString(reqCreateDate)
        // Any property added to the constructor needs a write here and a read in createFromParcel
        // at the same position. A mismatch silently shifts every later value into the wrong field.
        parcel.writeString(caseType)

    }

    class Creator : Parcelable.Creator<CaseDetailsData> {
        /**
         * Reads are positional, so the nth readString fills the nth constructor parameter. For
         * example, the third read returns the value written from processType and lands in
         * processType.
         */
        override fun createFromParcel(source: Parcel): CaseDetailsData = CaseDetailsData(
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
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
        )

        /**
         * Returns an array of the requested size holding only nulls, which the Parcel machinery
         * fills when unparceling typed arrays.
         */
        override fun newArray(size: Int): Array<CaseDetailsData?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field instead of a companion getter. The
         * Android framework needs that static field named CREATOR to recreate this class from a
         * Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CaseDetailsData> = Creator()
    }
}
