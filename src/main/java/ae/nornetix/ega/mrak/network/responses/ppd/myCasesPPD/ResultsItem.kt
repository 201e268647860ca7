/*
 * Holds one case record from a JSON response, with each property filled by Gson from the key in
 * its SerializedName annotation. It also implements Parcelable so a record can be passed between
 * Android components. writeToParcel and createFromParcel work as a pair: the first writes the
 * fields in a fixed order, and the second reads them back in that same order.
 */
package ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so any key missing from the JSON leaves its property null.
 */
data class ResultsItem(

	@field:SerializedName("LANGUAGE")
	val lANGUAGE: String? = null,

	@field:SerializedName("MAIN_PARTNER_NAME")
	val mAINPARTNERNAME: String? = null,

	@field:SerializedName("EXT_KEY")
	val eXTKEY: String? = null,

	@field:SerializedName("CASE_NUMBER")
	val cASENUMBER: String? = null,

	@field:SerializedName("Paid")
	val paid: String? = null,

	@field:SerializedName("CasesFor")
	val casesFor: String? = null,

	@field:SerializedName("PRODUCT_ID")
	val pRODUCTID: String? = null,

	@field:SerializedName("DueToPay")
	val dueToPay: String? = null,

	@field:SerializedName("CASE_YEAR")
	val cASEYEAR: String? = null,

	@field:SerializedName("CASE_TYPE")
	val cASETYPE: String? = null,

	@field:SerializedName("CASE_DESC")
	val cASEDESC: String? = null,

	@field:SerializedName("FINAL_DECISION_DESCRIPTION")
	val fINALDECISIONDESCRIPTION: String? = null,

	@field:SerializedName("CASE_TYPE_DESCRIPTION")
	val cASETYPEDESCRIPTION: String? = null,

	@field:SerializedName("UserID")
	val userID: String? = null,

	@field:SerializedName("PaymentReqNo")
	val paymentReqNo: String? = null,

	@field:SerializedName("CaseStatus")
	val caseStatus: String? = null,

	@field:SerializedName("Currency")
	val currency: String? = null,

	@field:SerializedName("STAT_ORDERNO_DESCRIPTION")
	val sTATORDERNODESCRIPTION: String? = null,

	@field:SerializedName("CREATE_TIME")
	val cREATETIME: String? = null,

	@field:SerializedName("__metadata")
	val metadata: Metadata? = null
) : Parcelable {

	/**
	 * Writes the nineteen strings in constructor order, then metadata; writeString also accepts
	 * null, which reads back as null.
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
		// writeParcelable records the object's class name before its contents, which is why the
		// reader needs a class loader.
		parcel.writeParcelable(metadata, flags)
	}

	/**
	 * Returning 0 declares that no file descriptors are carried.
	 */
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
	 * rebuild instances.
	 */
	companion object CREATOR : Parcelable.Creator<ResultsItem> {
		override fun createFromParcel(parcel: Parcel): ResultsItem {
			// Reading is purely positional, so the nth read fills the nth constructor parameter,
			// and reordering properties or writes would shift values into the wrong fields.
			return ResultsItem(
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
				parcel.readParcelable(ResultsItem::class.java.classLoader)
			)
		}

		/**
		 * Gives an array of the requested size with every slot null.
		 */
		override fun newArray(size: Int): Array<ResultsItem?> {
			return arrayOfNulls(size)
		}
	}

}
