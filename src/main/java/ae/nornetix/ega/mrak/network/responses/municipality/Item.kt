/*
 * Models one municipality case record that Gson parses from JSON. Each @SerializedName key fills a
 * nullable String, and __metadata fills a nested Metadata object. The record can also be written
 * into an Android Parcel: writeToParcel emits the string fields in a fixed order, and the Parcel
 * constructor reads strings back in that same order. The CREATOR companion is what the Parcelable
 * framework calls to do the reading.
 */
package ae.nornetix.ega.mrak.network.responses.municipality

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON, or an explicit JSON null,
 * leaves that property null instead of failing the parse.
 */
data class Item(
    @SerializedName("LANGUAGE")
    val lANGUAGE: String? = null,
    @SerializedName("MAIN_PARTNER_NAME")
    val mAINPARTNERNAME: String? = null,
    @SerializedName("EXT_KEY")
    val eXTKEY: String? = null,
    @SerializedName("CASE_NUMBER")
    val cASENUMBER: String? = null,
    @SerializedName("Paid")
    val paid: String? = null,
    @SerializedName("CasesFor")
    val casesFor: String? = null,
    @SerializedName("PRODUCT_ID")
    val pRODUCTID: String? = null,
    @SerializedName("DueToPay")
    val dueToPay: String? = null,
    @SerializedName("CASE_YEAR")
    val cASEYEAR: String? = null,
    @SerializedName("CASE_TYPE")
    val cASETYPE: String? = null,
    @SerializedName("CASE_DESC")
    val cASEDESC: String? = null,
    @SerializedName("FINAL_DECISION_DESCRIPTION")
    val fINALDECISIONDESCRIPTION: String? = null,
    @SerializedName("CASE_TYPE_DESCRIPTION")
    val cASETYPEDESCRIPTION: String? = null,
    @SerializedName("UserID")
    val userID: String? = null,
    @SerializedName("PaymentReqNo")
    val paymentReqNo: String? = null,
    @SerializedName("CaseStatus")
    val caseStatus: String? = null,
    @SerializedName("Currency")
    val currency: String? = null,
    @SerializedName("STAT_ORDERNO_DESCRIPTION")
    val sTATORDERNODESCRIPTION: String? = null,
    @SerializedName("CREATE_TIME")
    val cREATETIME: String? = null,
    @SerializedName("__metadata")
    val metadata: Metadata? = null,
) : Parcelable {

    // Metadata is not parcelable, so reading an Item back from a parcel is not supported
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
        TODO("metadata")
    )

    /**
     * Writes the 19 string properties in declaration order. The Parcel constructor reads by
     * position, so moving or adding a field here without the same change there shifts every later
     * value; for example, swapping paid and casesFor would load each into the other.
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
    }

    /**
     * Zero means the parcelled contents carry no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the Parcelable framework finds it as the class's static
     * CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<Item> {
        override fun createFromParcel(parcel: Parcel): Item {
            return Item(parcel)
        }

        /**
         * Returns an array of size nulls for the framework to fill; a size of 0 gives an empty
         * array.
         */
        override fun newArray(size: Int): Array<Item?> {
            return arrayOfNulls(size)
        }
    }
}
