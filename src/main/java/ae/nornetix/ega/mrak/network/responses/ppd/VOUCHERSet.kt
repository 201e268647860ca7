/*
 * Gson-mapped wrapper around a list of voucher results that can also travel through an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must stay in step: first a presence int, then
 * the count, then each item's own fields in list order.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VOUCHERSet(

    @SerializedName("results")
    val results: ArrayList<VOUCHERSetResults>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // presence flag, then the item count followed by the items
        if (results != null) {
            parcel.writeInt(1)
            parcel.writeInt(results.size)
            for (item in results) {
                // Items go in inline with no null marker or type tag, so the reader must use the
                // results CREATOR directly.
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VOUCHERSet> {
        override fun createFromParcel(parcel: Parcel): VOUCHERSet {
            val list: ArrayList<VOUCHERSetResults>?
            if (parcel.readInt() != 0) {
                var count = parcel.readInt()
                list = ArrayList(count)
                while (count != 0) {
                    list.add(VOUCHERSetResults.CREATOR.createFromParcel(parcel))
                    count--
                }
            } else {
                list = null
            }
            return VOUCHERSet(list)
        }

        override fun newArray(size: Int): Array<VOUCHERSet?> {
            return arrayOfNulls(size)
        }
    }
}
