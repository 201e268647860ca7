/*
 * Cases wraps the nullable "results" list of related-case items so that it can be passed through
 * an Android Parcel. writeToParcel and the private Parcel constructor must stay in step. Both
 * handle the outer flag first, then the size, then a flag and the item's own fields for each
 * entry. Item fields are written and read by ResultsItemRelatedCase itself.
 */
package ae.nornetix.ega.mrak.network.responses.coudept.newrequest

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Cases(

	@field:SerializedName("results")
	val results: List<ResultsItemRelatedCase?>? = null
) : Parcelable {
	override fun describeContents() = 0

	// The list and each of its items are preceded by a presence flag (1 = present, 0 = null).
	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		if (results != null) {
			writeInt(1)
			// The size is written so the reader knows how many entries to read. For example, [a,
			// null] writes 1, 2, 1, a's fields, 0.
			writeInt(results.size)
			for (item in results) {
				if (item != null) {
					writeInt(1)
					item.writeToParcel(this, 0)
				} else {
					writeInt(0)
				}
			}
		} else {
			writeInt(0)
		}
	}

	companion object {
		@JvmField
		@Suppress("unused")
		val CREATOR: Parcelable.Creator<Cases> = object : Parcelable.Creator<Cases> {
			override fun createFromParcel(source: Parcel) = Cases(source)
			override fun newArray(size: Int) = arrayOfNulls<Cases?>(size)
		}

	}

	/**
	 * A zero outer flag rebuilds a null list. An empty list is written as 1, 0 and comes back as
	 * an empty list.
	 */
	private constructor(parcel: Parcel) : this(
		if (parcel.readInt() != 0) {
			val size = parcel.readInt()
			ArrayList<ResultsItemRelatedCase?>(size).apply {
				repeat(size) {
					// The item CREATOR reads exactly the fields that item.writeToParcel wrote,
					// leaving the parcel positioned at the next entry's flag.
					add(if (parcel.readInt() != 0) ResultsItemRelatedCase.CREATOR.createFromParcel(parcel) else null)
				}
			}
		} else {
			null
		}
	)
}
