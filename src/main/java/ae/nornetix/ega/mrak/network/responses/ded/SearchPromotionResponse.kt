/*
 * Wraps a promotion search reply (status code, success flag and a list of PromotionsContent) that
 * Gson fills from JSON and that can be passed as a Parcelable. The wire format matches
 * SearchActivityResponse: each nullable value gets a 0/1 presence int, and the list gets a flag,
 * its size and then the items. Items are written with PromotionsContent.writeToParcel and read
 * back with PromotionsContent.CREATOR, so those two must agree on their own field order.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SearchPromotionResponse(
	@SerializedName("statusCode")
	val statusCode: Int? = null,
	@SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null,
	@SerializedName("responseContent")
	val responseContent: ArrayList<PromotionsContent>? = null
) : Parcelable {
	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<SearchPromotionResponse> {
			override fun createFromParcel(source: Parcel): SearchPromotionResponse {
				return SearchPromotionResponse(source)
			}

			override fun newArray(size: Int): Array<SearchPromotionResponse?> {
				return arrayOfNulls(size)
			}
		}
	}

	// Each value is preceded by a presence flag; the list is written as its size followed by the items
	private constructor(parcel: Parcel) : this(
		if (parcel.readInt() != 0) parcel.readInt() else null,
		if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
		if (parcel.readInt() != 0) {
			val size = parcel.readInt()
			val list = ArrayList<PromotionsContent>(size)
			repeat(size) {
				// Each pass consumes exactly the bytes one PromotionsContent wrote. If they
				// disagree, every later read is shifted.
				list.add(PromotionsContent.CREATOR.createFromParcel(parcel))
			}
			list
		} else null
	)

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		if (statusCode != null) {
			writeInt(1)
			writeInt(statusCode)
		} else {
			writeInt(0)
		}
		if (isSuccessful != null) {
			writeInt(1)
			// True becomes 1 and false becomes 0. This is separate from the presence flag written
			// just before it.
			writeInt(if (isSuccessful) 1 else 0)
		} else {
			writeInt(0)
		}
		if (responseContent != null) {
			writeInt(1)
			writeInt(responseContent.size)
			for (content in responseContent) {
				// Items are written straight after the size with no per-item flag, so a null
				// element cannot be stored here.
				content.writeToParcel(this, 0)
			}
		} else {
			writeInt(0)
		}
	}

	override fun describeContents() = 0
}
