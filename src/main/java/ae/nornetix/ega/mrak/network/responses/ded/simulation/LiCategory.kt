/*
 * Models a Gson-mapped service reply with status fields and an optional list of
 * ResponseContentItem entries, and turns it into an Android Parcel and back.
 * CREATOR.createFromParcel must read the fields in exactly the order writeToParcel writes them:
 * the success flag, two strings, the list, the status code and the response code. Nullable strings
 * rely on Parcel's own null handling, and the other nullable values carry a leading 1 or 0 flag.
 */
package ae.nornetix.ega.mrak.network.responses.ded.simulation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LiCategory(

    @field:SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,

    @field:SerializedName("responseDescription")
    val responseDescription: String? = null,

    @field:SerializedName("errorMessage")
    val errorMessage: String? = null,

    @field:SerializedName("responseContent")
    val responseContent: List<ResponseContentItem?>? = null,

    @field:SerializedName("statusCode")
    val statusCode: Int? = null,

    @field:SerializedName("responseCode")
    val responseCode: String? = null
) : Parcelable {

    // Each nullable value is preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (isSuccessful != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isSuccessful) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(responseDescription)
        parcel.writeString(errorMessage)
        // The layout is flag 1, the item count, then a flag per entry followed by that entry's
        // fields; a null list is just flag 0, with no count.
        if (responseContent != null) {
            parcel.writeInt(1)
            parcel.writeInt(responseContent.size)
            for (item in responseContent) {
                if (item != null) {
                    parcel.writeInt(1)
                    // Each ResponseContentItem writes its own fields here, and
                    // ResponseContentItem.CREATOR has to consume the same amount so that
                    // statusCode is read from the right place.
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        if (statusCode != null) {
            parcel.writeInt(1)
            parcel.writeInt(statusCode)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(responseCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiCategory> {
        override fun createFromParcel(parcel: Parcel): LiCategory {
            val isSuccessful = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val responseDescription = parcel.readString()
            val errorMessage = parcel.readString()
            val responseContent = if (parcel.readInt() != 0) {
                // The capacity comes from the stored count, and the loop reads one flag, plus an
                // item when the flag is nonzero, for each counted entry.
                var size = parcel.readInt()
                val list = ArrayList<ResponseContentItem?>(size)
                while (size != 0) {
                    list.add(
                        if (parcel.readInt() != 0) ResponseContentItem.CREATOR.createFromParcel(parcel)
                        else null
                    )
                    size--
                }
                list
            } else {
                null
            }
            // Reads the presence flag first; only a nonzero flag is followed by the stored status
            // code.
            val statusCode = if (parcel.readInt() != 0) parcel.readInt() else null
            val responseCode = parcel.readString()
            return LiCategory(
                isSuccessful, responseDescription, errorMessage, responseContent, statusCode, responseCode
            )
        }

        override fun newArray(size: Int): Array<LiCategory?> {
            return arrayOfNulls(size)
        }
    }

}
