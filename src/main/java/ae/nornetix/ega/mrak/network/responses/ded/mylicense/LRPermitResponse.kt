/*
 * Holds an API response whose content is a list of ResponseContentItemPer, and makes the whole
 * response Parcelable. writeToParcel writes the fields in declaration order, and the secondary
 * constructor reads them back in that order. Each non-null list element is written by its own
 * writeToParcel and read back through ResponseContentItemPer.CREATOR, so that type's parcel layout
 * is nested inside this one.
 */
package ae.nornetix.ega.mrak.network.responses.ded.mylicense

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LRPermitResponse(

    @field:SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,

    @field:SerializedName("responseDescription")
    val responseDescription: String? = null,

    @field:SerializedName("errorMessage")
    val errorMessage: String? = null,

    @field:SerializedName("responseContent")
    val responseContent: List<ResponseContentItemPer?>? = null,

    @field:SerializedName("statusCode")
    val statusCode: Int? = null,

    @field:SerializedName("responseCode")
    val responseCode: String? = null
) : Parcelable {
    // Nullable values are preceded by a presence flag (1 = present, 0 = null).
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // The count was written after the list's presence flag. It is used as the initial
            // capacity and as the number of items to read.
            val size = parcel.readInt()
            val list = ArrayList<ResponseContentItemPer?>(size)
            repeat(size) {
                // Each element has its own presence flag, so null entries keep their positions.
                // For example, [a, null] is written as 1, 2, 1, a's fields, 0 and reads back as
                // [a, null].
                list.add(if (parcel.readInt() != 0) ResponseContentItemPer.CREATOR.createFromParcel(parcel) else null)
            }
            list
        } else {
            null
        },
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A Boolean? needs two ints: null gives 0; false gives 1, 0; true gives 1, 1.
        if (isSuccessful != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isSuccessful) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(responseDescription)
        parcel.writeString(errorMessage)
        if (responseContent != null) {
            parcel.writeInt(1)
            parcel.writeInt(responseContent.size)
            for (item in responseContent) {
                if (item != null) {
                    parcel.writeInt(1)
                    // Flags are passed as 0 rather than forwarded.
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        // Without the presence flag, a null statusCode could not be told apart from a real value
        // when reading back.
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

    companion object CREATOR : Parcelable.Creator<LRPermitResponse> {
        override fun createFromParcel(parcel: Parcel): LRPermitResponse {
            return LRPermitResponse(parcel)
        }

        override fun newArray(size: Int): Array<LRPermitResponse?> {
            return arrayOfNulls(size)
        }
    }
}
