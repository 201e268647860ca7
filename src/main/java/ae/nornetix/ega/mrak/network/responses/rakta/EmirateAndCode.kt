package ae.nornetix.ega.mrak.network.responses.rakta

import ae.nornetix.ega.mrak.common.Selectable
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Parcel layout is the name string, then an int marker (0 means a null list), then the list size,
 * then each code; writeToParcel and CREATOR must keep the same order.
 */
data class EmirateAndCode(

	@SerializedName("EmirateName")
	var emirateName: String? = null,

	@SerializedName("Codes")
	var codes: MutableList<Code?>? = null

) : Parcelable, Selectable {

	/**
	 * The getter always returns emirateName, or "" when it is null; a value assigned here is
	 * stored but never read back.
	 */
	override var text: String = ""
		get() = emirateName ?: ""
		set(value) {
			field = value
		}

	override var isSelected: Boolean = false

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<EmirateAndCode> {
			override fun createFromParcel(parcel: Parcel): EmirateAndCode {
				val emirateName = parcel.readString()
				// A non-zero marker means a code list follows: its size, then each code
				val list: ArrayList<Code?>?
				if (parcel.readInt() != 0) {
					var count = parcel.readInt()
					list = ArrayList(count)
					// Reads exactly count codes, so the size written must equal the number of
					// codes that follow.
					while (count != 0) {
						list.add(Code.CREATOR.createFromParcel(parcel))
						count--
					}
				} else {
					list = null
				}
				return EmirateAndCode(emirateName, list)
			}

			override fun newArray(size: Int): Array<EmirateAndCode?> {
				return arrayOfNulls(size)
			}
		}
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(emirateName)
		val codes = codes
		if (codes != null) {
			parcel.writeInt(1)
			parcel.writeInt(codes.size)
			for (code in codes) {
				// A null element throws here, although the list type allows nulls.
				code!!.writeToParcel(parcel, 0)
			}
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}
}
