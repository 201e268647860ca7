/*
 * Holds one inquiry request record parsed by Gson from the JSON keys named in the annotations, and
 * lets it move between Android components as a Parcelable. writeToParcel writes the twelve
 * nullable strings in constructor order. The Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RequestInquiryData(
        @SerializedName("case_type_txt") val caseTypeTxt: String? = null,
        @SerializedName("case_number") val caseNumber: String? = null,
        @SerializedName("req_decision_date") val reqDecisionDate: String? = null,
        @SerializedName("req_status_txt") val reqStatusTxt: String? = null,
        @SerializedName("req_description") val reqDescription: String? = null,
        @SerializedName("req_sold_to_party") val reqSoldToParty: String? = null,
        @SerializedName("case_type") val caseType: String? = null,
        @SerializedName("req_create_date") val reqCreateDate: String? = null,
        @SerializedName("req_sold_to_party_txt") val reqSoldToPartyTxt: String? = null,
        @SerializedName("case_year") val caseYear: String? = null,
        @SerializedName("req_processor") val reqProcessor: String? = null,
        @SerializedName("req_status") val reqStatus: String? = null
) : Parcelable {
    /**
     * Kotlin evaluates arguments left to right, so each readString call takes the next string that
     * writeToParcel wrote. Reordering either side shifts every later field by one slot. A null
     * written as a string reads back as null, so absent values survive the round trip.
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
            parcel.readString()) {
    }

    /**
     * The flags are not used, because every field is a plain string with no nested Parcelable. Any
     * field added here needs a matching readString at the same position in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(caseTypeTxt)
        parcel.writeString(caseNumber)
        parcel.writeString(reqDecisionDate)
        parcel.writeString(reqStatusTxt)
        parcel.writeString(reqDescription)
        parcel.writeString(reqSoldToParty)
        parcel.writeString(caseType)
        parcel.writeString(reqCreateDate)
        parcel.writeString(reqSoldToPartyTxt)
        parcel.writeString(caseYear)
        parcel.writeString(reqProcessor)
        parcel.writeString(reqStatus)
    }

    /**
     * Returns zero because no field carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it as the static field it needs to rebuild
     * instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RequestInquiryData> {
        override fun createFromParcel(parcel: Parcel): RequestInquiryData {
            return RequestInquiryData(parcel)
        }

        /**
         * The array starts all null, and the framework fills its slots.
         */
        override fun newArray(size: Int): Array<RequestInquiryData?> {
            return arrayOfNulls(size)
        }
    }
}
