/*
 * Carries one case record read from JSON by its upper-case keys and makes it Parcelable, so it can
 * be passed in a Bundle. writeToParcel and createFromParcel must handle the seven strings in the
 * same order.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PPDMyCase(
        @SerializedName("CREATED_ON") val CREATED_ON: String? = null,
        @SerializedName("CASE_NUM") val CASE_NUM: String? = null,
        @SerializedName("STATUS_DES") val STATUS_DES: String? = null,
        @SerializedName("CASE_YR") val CASE_YR: String? = null,
        @SerializedName("CASE_TYPE") val CASE_TYPE: String? = null,
        @SerializedName("CASE_TYPE_ID") val CASE_TYPE_ID: String? = null,
        @SerializedName("CASE_ID") val CASE_ID: String? = null
) : Parcelable {
    /**
     * Writes the fields in constructor order. Adding, dropping or reordering one here without the
     * same change in createFromParcel shifts every later value into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(CREATED_ON)
        parcel.writeString(CASE_NUM)
        parcel.writeString(STATUS_DES)
        parcel.writeString(CASE_YR)
        parcel.writeString(CASE_TYPE)
        parcel.writeString(CASE_TYPE_ID)
        parcel.writeString(CASE_ID)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PPDMyCase> {
        override fun createFromParcel(parcel: Parcel): PPDMyCase {
            // Reads by position, so the n-th readString fills the n-th constructor parameter. A
            // null written by writeString comes back as null.
            return PPDMyCase(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PPDMyCase?> {
            return arrayOfNulls(size)
        }
    }
}
