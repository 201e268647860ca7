/*
 * Holds one agency service entry that Gson fills from the keys named in its annotations, and that
 * can be passed between Android components as a Parcelable. writeToParcel writes the fourteen
 * strings in constructor order, then orderView as a presence flag plus an optional int. Creator
 * reads them back positionally into the constructor, so both sides must keep the same order. The
 * attachment file name is chosen from the Arabic or English variant by the current language.
 */
package ae.nornetix.ega.mrak.network.responses.psd.psdlist

import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.zendesk.util.StringUtils

data class AGENCYSERVICESItem(
        @SerializedName("AGENCY_ID")
        val agencyid: String? = null,

        @SerializedName("INSURANCE_AMOUNT")
        val iNSURANCEAMOUNT: String? = null,

        @SerializedName("AGENCY")
        val aGENCY: String? = null,

        @SerializedName("ATTACHMENT")
        val aTTACHMENT: String? = null,

        @SerializedName("NEED_INSURANCE_STATUS_ID")
        val nEEDINSURANCESTATUSID: String? = null,

        @SerializedName("NEED_COST_STATUS")
        val nEEDCOSTSTATUS: String? = null,

        @SerializedName("AMOUNT_FEES")
        val aMOUNTFEES: String? = null,

        @SerializedName("ID")
        val iD: String? = null,

        @SerializedName("TANS_TYPE")
        var tanstype: String? = null,

        @SerializedName("NEED_COST_STATUS_ID")
        val nEEDCOSTSTATUSID: String? = null,

        @SerializedName("NEED_INSURANCE_STATUS")
        val nEEDINSURANCESTATUS: String? = null,

        @SerializedName("MANDATORY_ATTACHMENTS")
        val mANDATORY_ATTACHMENTS: String? = null,

        @SerializedName("ATTACHMENT_FILENAME_AR")
        val aTTACHMENTFILENAMEAR: String? = null,

        @SerializedName("ATTACHMENT_FILENAME_EN")
        val aTTACHMENTFILENAMEEN: String? = null,

        var orderView: Int? = null) : Parcelable {

    /**
     * Computed on each read and never stored, so it is neither parcelled nor part of equals;
     * Arabic yields the Arabic name or "" when null, otherwise StringUtils.capitalize of the
     * English name.
     */
    val aTTACHMENTFILENAME: String
        get() = if (LanguageUtil.isArabic()) aTTACHMENTFILENAMEAR ?: "" else StringUtils.capitalize(aTTACHMENTFILENAMEEN)

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Adding, removing or reordering a field must change createFromParcel in step, or later values
     * shift into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.agencyid)
        parcel.writeString(this.iNSURANCEAMOUNT)
        parcel.writeString(this.aGENCY)
        parcel.writeString(this.aTTACHMENT)
        parcel.writeString(this.nEEDINSURANCESTATUSID)
        parcel.writeString(this.nEEDCOSTSTATUS)
        parcel.writeString(this.aMOUNTFEES)
        parcel.writeString(this.iD)
        parcel.writeString(this.tanstype)
        parcel.writeString(this.nEEDCOSTSTATUSID)
        parcel.writeString(this.nEEDINSURANCESTATUS)
        parcel.writeString(this.mANDATORY_ATTACHMENTS)
        parcel.writeString(this.aTTACHMENTFILENAMEAR)
        parcel.writeString(this.aTTACHMENTFILENAMEEN)
        // presence flag, followed by the value only when present
        val orderView = this.orderView
        // For example, orderView 3 writes 1 then 3, while null writes only 0, so the reader must
        // check the flag before reading a second int.
        if (orderView != null) {
            parcel.writeInt(1)
            parcel.writeInt(orderView)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<AGENCYSERVICESItem> {
        override fun createFromParcel(source: Parcel): AGENCYSERVICESItem {
            // The arguments map by position to the constructor, matching writeToParcel's order:
            // fourteen strings, then orderView.
            return AGENCYSERVICESItem(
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
                    source.readInt().let {
                        // Any non-zero flag means a value follows; zero gives null without
                        // consuming another int.
                        if (it != 0) {
                            source.readInt()
                        } else {
                            null
                        }
                    })
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<AGENCYSERVICESItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AGENCYSERVICESItem> = Creator()
    }

}
