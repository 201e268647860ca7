/*
 * Holds one case record from a JSON response, mapped by Gson from the serialized keys into
 * nullable strings plus an optional nested metadata object. It is Parcelable, so Android can pass
 * it between components. writeToParcel writes the nineteen strings in declaration order, then a
 * presence flag and, if set, the metadata. The Parcel constructor reads them back in that same
 * order, so both sides must change together.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.myCases

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so a JSON key missing from the response leaves its property
 * null rather than failing.
 */
data class ResultsItem(
    @SerializedName("LANGUAGE") val lANGUAGE: String? = null,
    @SerializedName("MAIN_PARTNER_NAME") val mAINPARTNERNAME: String? = null,
    @SerializedName("EXT_KEY") val eXTKEY: String? = null,
    @SerializedName("CASE_NUMBER") val cASENUMBER: String? = null,
    @SerializedName("Paid") val paid: String? = null,
    @SerializedName("CasesFor") val casesFor: String? = null,
    @SerializedName("PRODUCT_ID") val pRODUCTID: String? = null,
    @SerializedName("DueToPay") val dueToPay: String? = null,
    @SerializedName("CASE_YEAR") val cASEYEAR: String? = null,
    @SerializedName("CASE_TYPE") val cASETYPE: String? = null,
    @SerializedName("CASE_DESC") val cASEDESC: String? = null,
    @SerializedName("FINAL_DECISION_DESCRIPTION") val fINALDECISIONDESCRIPTION: String? = null,
    @SerializedName("CASE_TYPE_DESCRIPTION") val cASETYPEDESCRIPTION: String? = null,
    @SerializedName("UserID") val userID: String? = null,
    @SerializedName("PaymentReqNo") val paymentReqNo: String? = null,
    @SerializedName("CaseStatus") val caseStatus: String? = null,
    @SerializedName("Currency") val currency: String? = null,
    @SerializedName("STAT_ORDERNO_DESCRIPTION") val sTATORDERNODESCRIPTION: String? = null,
    @SerializedName("CREATE_TIME") val cREATETIME: String? = null,
    @SerializedName("__metadata") val metadata: Metadata? = null,

): Parcelable {
    /**
     * A parcel stores values by position only. Inserting a field here without the same change in
     * writeToParcel shifts every later value; for example, CASE_TYPE would land in CASE_DESC.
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
        // presence flag, then the metadata's own fields
        if (parcel.readInt() != 0) Metadata(parcel.readString(), parcel.readString(), parcel.readString()) else null) {
    }

    /**
     * Flags are not used. The order below must match the reading constructor exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lANGUAGE)
        parcel.writeString(mAINPARTNERNAME)
        parcel.writeString(eXTKEY)
        parcel.writeString(cASENUMBER)
        parcel.writeString(paid)
        parcel.writeString(casesFor)
        parcel.writeString(pRODUCTID)
        parcel.writeString(dueToPay)
        parcel.writeString(cASEYEAR)
        parcel.writeString(cASETYPE)
        parcel.writeString(cASEDESC)
        parcel.writeString(fINALDECISIONDESCRIPTION)
        parcel.writeString(cASETYPEDESCRIPTION)
        parcel.writeString(userID)
        parcel.writeString(paymentReqNo)
        parcel.writeString(caseStatus)
        parcel.writeString(currency)
        parcel.writeString(sTATORDERNODESCRIPTION)
        parcel.writeString(cREATETIME)
        // The 1/0 flag lets the reader tell null from present metadata. Without it, the reader
        // would try to consume three metadata strings that were never written.
        if (metadata != null) {
            parcel.writeInt(1)
            metadata.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static field named CREATOR to rebuild instances, which is why the
     * companion object has that name.
     */
    companion object CREATOR : Parcelable.Creator<ResultsItem> {
        override fun createFromParcel(parcel: Parcel): ResultsItem {
            return ResultsItem(parcel)
        }

        /**
         * Returns an array of empty slots for the framework to fill when it reads arrays of this
         * type.
         */
        override fun newArray(size: Int): Array<ResultsItem?> {
            return arrayOfNulls(size)
        }
    }
}
