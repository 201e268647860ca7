/*
 * Describes one payable invoice that Gson reads from JSON and that can be written to and rebuilt
 * from an Android Parcel. The parcel carries every field from DUEAMOUNT down to isSelected, in
 * declaration order. The eleven fields declared above DUEAMOUNT come back null or 0.0 after a
 * round trip. The parcel constructor and writeToParcel must therefore list the same fields in the
 * same order with matching types.
 */
package ae.nornetix.ega.mrak.network.responses.payment.ppd

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Gson calls this empty constructor, so every property starts at its declared default before JSON
 * values are set.
 */
class PendingInvoice() : Parcelable {
    @SerializedName("applicationID")
    var applicationID: String? = null

    @SerializedName("customerNameArabic")
    var customerNameArabic: String? = null

    @SerializedName("customerNameEnglish")
    var customerNameEnglish: String? = null

    @SerializedName("customerNo")
    var customerNo: String? = null

    /**
     * These keys are MAINCODE and SUBCODE without underscores. A payload spelling MAIN_CODE or
     * SUB_CODE would leave mainCode and subCode null.
     */
    @SerializedName("MAINCODE")
    var mainCode: String? = null

    /**
     * outstandingAmount and DUEAMOUNT are separate JSON keys. Only DUEAMOUNT is parcelled.
     */
    @SerializedName("outstandingAmount")
    var outstandingAmount: Double = 0.0

    @SerializedName("serviceNameArabic")
    var serviceNameArabic: String? = null

    @SerializedName("serviceNameEnglish")
    var serviceNameEnglish: String? = null

    @SerializedName("SUBCODE")
    var subCode: String? = null

    @SerializedName("transactionTypeArabic")
    var transactionTypeArabic: String? = null

    @SerializedName("transactionTypeEnglish")
    var transactionTypeEnglish: String? = null

    @SerializedName("DUE_AMOUNT")
    var DUEAMOUNT: Double = 0.0

    @SerializedName("DEPARTMENT_EN")
    var DEPARTMENTEN: String? = null

    @SerializedName("DEPARTMENT_AR")
    var DEPARTMENTAR: String? = null

    @SerializedName("ITEM_NUM")
    var iTEMNUM: String? = null

    @SerializedName("CASE_YEAR")
    var CASEYEAR: String? = null

    @SerializedName("PAYMENT_DESCRIPTION_EN")
    var pAYMENTDESCRIPTIONEN: String? = null

    @SerializedName("CASE_TYPE")
    var cASETYPE: String? = null

    @SerializedName("CASE_ID")
    var CASEID: String? = null

    @SerializedName("INVOICE_DATE")
    var INVOICEDATE: String? = null

    @SerializedName("CASE_DESCRIPTION_AR")
    var CASEDESCRIPTIONAR: String? = null

    @SerializedName("FEES_TYPE_EN")
    var FEESTYPEEN: String? = null

    @SerializedName("BP_NUMBER")
    var BPNUMBER: String? = null

    @SerializedName("BP_NAME")
    var BPNAME: String? = null

    @SerializedName("INVOICE_NUMBER")
    var INVOICENUMBER: String? = null

    @SerializedName("FEES_TYPE_AR")
    var FEESTYPEAR: String? = null

    @SerializedName("CASE_DESCRIPTION_EN")
    var CASEDESCRIPTIONEN: String? = null

    /**
     * Mapped as a String, unlike the Double amounts, so a numeric JSON value arrives as its text.
     */
    @SerializedName("PRE_AMOUNT")
    var pREAMOUNT: String? = null

    @SerializedName("PAYMENT_DESCRIPTION_AR")
    var pAYMENTDESCRIPTIONAR: String? = null

    @SerializedName("PAY_ORDER_NUM")
    var PAY_ORDER_NUM: String? = null

    @SerializedName("DOC_TYPE")
    var DOC_TYPE: String? = null

    @SerializedName("SECTION_EN")
    var sectionEn: String? = null

    @SerializedName("SECTION_AR")
    var sectionAr: String? = null

    /**
     * Has no SerializedName, so Gson maps it under the field name isSelected. It is parcelled as a
     * single byte.
     */
    var isSelected = false

    /**
     * Reads a double, twenty-one strings, then a byte, exactly as writeToParcel writes them. A
     * change to one side must be mirrored in the other, or later fields read the wrong bytes.
     */
    constructor(parcel: Parcel) : this() {
        DUEAMOUNT = parcel.readDouble()
        DEPARTMENTEN = parcel.readString()
        DEPARTMENTAR = parcel.readString()
        iTEMNUM = parcel.readString()
        CASEYEAR = parcel.readString()
        pAYMENTDESCRIPTIONEN = parcel.readString()
        cASETYPE = parcel.readString()
        CASEID = parcel.readString()
        INVOICEDATE = parcel.readString()
        CASEDESCRIPTIONAR = parcel.readString()
        FEESTYPEEN = parcel.readString()
        BPNUMBER = parcel.readString()
        BPNAME = parcel.readString()
        INVOICENUMBER = parcel.readString()
        FEESTYPEAR = parcel.readString()
        CASEDESCRIPTIONEN = parcel.readString()
        pREAMOUNT = parcel.readString()
        pAYMENTDESCRIPTIONAR = parcel.readString()
        PAY_ORDER_NUM = parcel.readString()
        DOC_TYPE = parcel.readString()
        sectionEn = parcel.readString()
        sectionAr = parcel.readString()
        // Any nonzero byte counts as true; writeToParcel only writes 1 or 0.
        isSelected = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(DUEAMOUNT)
        parcel.writeString(DEPARTMENTEN)
        parcel.writeString(DEPARTMENTAR)
        parcel.writeString(iTEMNUM)
        parcel.writeString(CASEYEAR)
        parcel.writeString(pAYMENTDESCRIPTIONEN)
        parcel.writeString(cASETYPE)
        parcel.writeString(CASEID)
        parcel.writeString(INVOICEDATE)
        parcel.writeString(CASEDESCRIPTIONAR)
        parcel.writeString(FEESTYPEEN)
        parcel.writeString(BPNUMBER)
        parcel.writeString(BPNAME)
        parcel.writeString(INVOICENUMBER)
        parcel.writeString(FEESTYPEAR)
        parcel.writeString(CASEDESCRIPTIONEN)
        parcel.writeString(pREAMOUNT)
        parcel.writeString(pAYMENTDESCRIPTIONAR)
        parcel.writeString(PAY_ORDER_NUM)
        parcel.writeString(DOC_TYPE)
        parcel.writeString(sectionEn)
        parcel.writeString(sectionAr)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    /**
     * Zero means no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through a static field named CREATOR, and naming the companion
     * object so gives the class that field.
     */
    companion object CREATOR : Parcelable.Creator<PendingInvoice> {
        override fun createFromParcel(parcel: Parcel): PendingInvoice {
            return PendingInvoice(parcel)
        }

        /**
         * Returns size empty slots for the platform to fill; for example, size 3 gives [null,
         * null, null].
         */
        override fun newArray(size: Int): Array<PendingInvoice?> {
            return arrayOfNulls(size)
        }
    }


}
