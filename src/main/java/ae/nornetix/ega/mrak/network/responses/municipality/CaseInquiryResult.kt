/*
 * Carries one case inquiry record, filled from JSON through the serialized names and passed
 * between Android components as a Parcelable. The parcel constructor reads the seven strings back
 * in the same order that writeToParcel writes them, and CREATOR builds new instances through that
 * constructor.
 */
package ae.nornetix.ega.mrak.network.responses.municipality

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CaseInquiryResult(
    @SerializedName("created_by") val created_by: String? = null,
    @SerializedName("case_title") val case_title: String? = null,
    @SerializedName("change_time") val change_time: String? = null,
    @SerializedName("create_time") val create_time: String? = null,
    @SerializedName("case_id") val case_id: String? = null,
    @SerializedName("case_type_descr") val case_type_descr: String? = null,
    @SerializedName("stat_ordno_descr") val stat_ordno_descr: String? = null
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly: a parcel is an untyped sequence, so
     * swapping two reads would silently put, say, case_id into create_time.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(created_by)
        parcel.writeString(case_title)
        parcel.writeString(change_time)
        parcel.writeString(create_time)
        parcel.writeString(case_id)
        parcel.writeString(case_type_descr)
        parcel.writeString(stat_ordno_descr)
    }

    /**
     * Zero, because none of the contents are file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CaseInquiryResult> {
        override fun createFromParcel(parcel: Parcel): CaseInquiryResult {
            return CaseInquiryResult(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, as the Creator contract
         * allows.
         */
        override fun newArray(size: Int): Array<CaseInquiryResult?> {
            return arrayOfNulls(size)
        }
    }
}
