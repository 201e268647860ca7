/*
 * Carries a case record parsed by Gson and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the six fields in declaration order, and Creator reads them
 * back in that same order, so the two methods must change together.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DetailsResponse(
        @field:SerializedName("CASE_CR")
        val CASE_CR: String? = null,
        @field:SerializedName("LANGUAGE")
        val LANGUAGE: String? = null,
        @field:SerializedName("CASE_NUMBER")
        val CASE_NUMBER: String? = null,
        @field:SerializedName("INVALID_CASE")
        val INVALID_CASE: Boolean? = null,
        @field:SerializedName("CASE_YEAR")
        val CASE_YEAR: String? = null,
        @field:SerializedName("CASE_TYPE")
        val CASE_TYPE: String? = null
)  : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.CASE_CR)
        parcel.writeString(this.LANGUAGE)
        parcel.writeString(this.CASE_NUMBER)
        // Presence flag first, then the value itself when present
        val invalidCase = this.INVALID_CASE
        // A null INVALID_CASE is written as a single 0, true as 1 then 1, and false as 1 then 0,
        // so all three states survive the round trip.
        if (invalidCase != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (invalidCase) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(this.CASE_YEAR)
        parcel.writeString(this.CASE_TYPE)
    }

    class Creator : Parcelable.Creator<DetailsResponse> {

        override fun createFromParcel(parcel: Parcel): DetailsResponse {
            // Arguments are read in write order. The Boolean reads a presence int and, only when
            // it is nonzero, a second int for the value; for example, 1 then 0 gives false.
            return DetailsResponse(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) (parcel.readInt() != 0) else null,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DetailsResponse?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable mechanism looks
         * up by that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DetailsResponse> = Creator()

    }

}
