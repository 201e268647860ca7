/*
 * Models a payment voucher parsed by Gson, with string fields and an optional nested VOUCHERSet,
 * and makes it Parcelable. The nested object is written after a 1/0 presence flag, which tells the
 * reading constructor whether to call VOUCHERSet's creator. All fields must be read in the same
 * order that writeToParcel writes them.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PaymentVoucher(

	@SerializedName("LANGU")
	val language: String? = null,

	@SerializedName("VOUCHERSet")
	val voucherSet: VOUCHERSet? = null,

	@SerializedName("TEXT")
	val text: String? = null,

	@SerializedName("DOC_NO")
	val docNumber: String? = null,

	@SerializedName("DOC_TYPE")
	val docType: String? = null,

	@SerializedName("CASE_YR")
	val caseYear: String? = null,

	@SerializedName("CASE_NO")
	val caseNo: String? = null,

	@SerializedName("CASE_TYPE")
	val caseType: String? = null,

	@SerializedName("PROC_TYPE")
	val procType: String? = null
) :Parcelable{
	/**
	 * The presence flag sits right after language. For example, a 0 skips the nested read, so the
	 * next string read is text.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		if (parcel.readInt() != 0) VOUCHERSet.CREATOR.createFromParcel(parcel) else null,
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString()
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(language)
		if(voucherSet!=null) {
			parcel.writeInt(1)
			// Writes the nested fields inline. VOUCHERSet's reader must consume exactly what its
			// writer emits, or every later field shifts.
			voucherSet!!.writeToParcel(parcel, 0)
		}else{
			parcel.writeInt(0)
		}
		parcel.writeString(text)
		parcel.writeString(docNumber)
		parcel.writeString(docType)
		parcel.writeString(caseYear)
		parcel.writeString(caseNo)
		parcel.writeString(caseType)
		parcel.writeString(procType)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<PaymentVoucher> {
		override fun createFromParcel(parcel: Parcel): PaymentVoucher {
			return PaymentVoucher(parcel)
		}

		override fun newArray(size: Int): Array<PaymentVoucher?> {
			return arrayOfNulls(size)
		}
	}
}
