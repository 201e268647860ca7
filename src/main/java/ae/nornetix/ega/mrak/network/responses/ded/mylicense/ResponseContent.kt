/*
 * Holds a response body parsed by Gson into nullable strings and a list of fee items, and passes
 * it between Android components as a Parcelable. writeToParcel writes the seven strings in
 * declaration order. It then writes a presence flag for the fee list, the list's size, and a null
 * flag before each item. The Parcel constructor reads values back in exactly that order, so the
 * two must be changed together or fields will shift.
 */
package ae.nornetix.ega.mrak.network.responses.ded.mylicense

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a JSON key that is absent leaves its property null.
 */
data class ResponseContent(

	@field:SerializedName("result")
	val result: String? = null,

	@field:SerializedName("TermsAndConditionsEn")
	val termsAndConditionsEn: String? = null,

	@field:SerializedName("_BackEndRequestId")
	val backEndRequestId: String? = null,

	@field:SerializedName("RequestNumber")
	val requestNumber: String? = null,

	@field:SerializedName("TermsAndConditionsAr")
	val termsAndConditionsAr: String? = null,

	@field:SerializedName("SAPDocumentNumber")
	val sapDocumentNumber: String? = null,

	@field:SerializedName("SAPDraftNumber")
	val sapDraftNumber: String? = null,

	@field:SerializedName("Fees")
	val fees: List<FeesItem?>? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(result)
		dest.writeString(termsAndConditionsEn)
		dest.writeString(backEndRequestId)
		dest.writeString(requestNumber)
		dest.writeString(termsAndConditionsAr)
		dest.writeString(sapDocumentNumber)
		dest.writeString(sapDraftNumber)
		// Example: a list [item, null] writes 1, 2, 1, the item's fields, 0; a null list writes
		// only 0.
		if (fees != null) {
			dest.writeInt(1)
			dest.writeInt(fees.size)
			for (thiy in fees) {
				if (thiy!=null) {
					dest.writeInt(1)
					// Items are written inline without a class name, so the reader must call
					// FeesItem.CREATOR directly.
					thiy.writeToParcel(dest, 0)
				} else {
					dest.writeInt(0)
				}
			}
		} else {
			dest.writeInt(0)
		}
	}

	companion object CREATOR : Parcelable.Creator<ResponseContent> {
		override fun createFromParcel(parcel: Parcel): ResponseContent {
			return ResponseContent(parcel)
		}

		override fun newArray(size: Int): Array<ResponseContent?> {
			return arrayOfNulls(size)
		}
	}

	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		// a leading flag tells whether the list is present, then each item has its own null flag
		if (parcel.readInt() != 0) {
			ArrayList<FeesItem?>().apply {
				// Each iteration consumes one null flag and, when it is nonzero, one nested item.
				repeat(parcel.readInt()) {add(
					if (parcel.readInt() != 0) FeesItem.CREATOR.createFromParcel(parcel) else null) }
			}
		} else {
			null
		}
	)
}
