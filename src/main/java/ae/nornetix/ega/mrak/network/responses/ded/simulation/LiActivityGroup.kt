/*
 * Models a Gson-mapped service reply with status fields and an optional list of
 * ResponseContentItemActivity entries, and copies it into and out of an Android Parcel.
 * writeToParcel writes the six fields in declaration order, and CREATOR.createFromParcel reads
 * them back in that same order. Adding, removing or reordering a field therefore means changing
 * both methods together. Strings use Parcel's null-aware writeString and readString, while the
 * Boolean, the Int and the list use explicit presence flags.
 */
package ae.nornetix.ega.mrak.network.responses.ded.simulation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LiActivityGroup(

    @field:SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,

    @field:SerializedName("responseDescription")
    val responseDescription: String? = null,

    @field:SerializedName("errorMessage")
    val errorMessage: String? = null,

    @field:SerializedName("responseContent")
    val responseContent: List<ResponseContentItemActivity?>? = null,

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
        // The list is written as a presence flag, then its size, then a flag and the item's own
        // data for each entry; for example, [a, null] becomes 1, 2, 1, a's fields, 0.
        if (responseContent != null) {
            parcel.writeInt(1)
            parcel.writeInt(responseContent.size)
            for (item in responseContent) {
                if (item != null) {
                    parcel.writeInt(1)
                    // The item's CREATOR must read exactly what this call writes, or every later
                    // field, from statusCode on, is read out of place.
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

    companion object CREATOR : Parcelable.Creator<LiActivityGroup> {
        override fun createFromParcel(parcel: Parcel): LiActivityGroup {
            val isSuccessful = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val responseDescription = parcel.readString()
            val errorMessage = parcel.readString()
            val responseContent = if (parcel.readInt() != 0) {
                // The loop counts size down to zero, so null gaps are restored at their original
                // positions, and a size of 0 gives an empty list rather than null.
                var size = parcel.readInt()
                val list = ArrayList<ResponseContentItemActivity?>(size)
                while (size != 0) {
                    list.add(
                        if (parcel.readInt() != 0) ResponseContentItemActivity.CREATOR.createFromParcel(parcel)
                        else null
                    )
                    size--
                }
                list
            } else {
                null
            }
            // As on the write side, a 0 flag means null and no value follows, so a statusCode of 0
            // comes back as 0 and not as null.
            val statusCode = if (parcel.readInt() != 0) parcel.readInt() else null
            val responseCode = parcel.readString()
            return LiActivityGroup(
                isSuccessful, responseDescription, errorMessage, responseContent, statusCode, responseCode
            )
        }

        override fun newArray(size: Int): Array<LiActivityGroup?> {
            return arrayOfNulls(size)
        }
    }

}
