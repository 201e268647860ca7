/*
 * Carries a license-details response with a status code, a success flag and a list of
 * LicenseDetailsContent entries, filled by Gson from the annotated JSON keys and passed between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must stay mirror
 * images. Each nullable field is written as a presence int (1 or 0), followed by its value only
 * when that int is 1, and the reader consumes the same ints in the same order.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LicenseDetailsResponse(
        @SerializedName("statusCode") val statusCode: Int? = null,
        @SerializedName("isSuccessful") val isSuccessful: Boolean? = null,
        @SerializedName("responseContent") val responseContent: ArrayList<LicenseDetailsContent>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For statusCode 200, isSuccessful null and two entries, the parcel holds 1, 200, 0, 1, 2,
        // then the data of the two entries.
        if (statusCode != null) {
            parcel.writeInt(1)
            parcel.writeInt(statusCode)
        } else {
            parcel.writeInt(0)
        }

        if (isSuccessful != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isSuccessful) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (responseContent != null) {
            parcel.writeInt(1)
            parcel.writeInt(responseContent.size)
            // Entries are written inline after the count, so the reader knows how many nested
            // records to parse.
            responseContent.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }


    }

    override fun describeContents(): Int {

        return 0
    }

    companion object CREATOR : Parcelable.Creator<LicenseDetailsResponse> {
        override fun createFromParcel(parcel: Parcel): LicenseDetailsResponse {
            val statusCode = if (parcel.readInt() != 0) {
                parcel.readInt()
            } else {
                null
            }
            val isSuccessful = if (parcel.readInt() != 0) {
                parcel.readInt() != 0
            } else {
                null
            }
            val responseContent = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = ArrayList<LicenseDetailsContent>(size)
                var i = size
                // Counts down from size, reading one nested entry per pass in the order the
                // entries were written.
                while (i != 0) {
                    list.add(LicenseDetailsContent.CREATOR.createFromParcel(parcel))
                    i--
                }
                list
            } else {
                null
            }

            return LicenseDetailsResponse(statusCode, isSuccessful, responseContent)
        }

        override fun newArray(size: Int): Array<LicenseDetailsResponse?> {
            return arrayOfNulls(size)
        }
    }

}
