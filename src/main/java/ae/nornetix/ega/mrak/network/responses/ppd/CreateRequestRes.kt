/*
 * Holds the fields of a created request, read from JSON by Gson under the SerializedName keys and
 * passed between Android components as a Parcelable. writeToParcel writes the seven strings in
 * constructor order, and CREATOR reads them back in that same order.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CreateRequestRes(

    @SerializedName("MSG") val MSG: String? = null,
    @SerializedName("CASE_YR") val CASE_YR: String? = null,
    @SerializedName("SERVICE_ID") var SERVICE_ID: String? = null,
    @SerializedName("PROD_AMT") var PROD_AMT: String? = null,
    @SerializedName("CASE_NO") val CASE_NO: String? = null,
    @SerializedName("CASE_TYPE") val CASE_TYPE: String? = null,
    @SerializedName("CASE_ID") var CASE_ID: String? = null

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(MSG)
        parcel.writeString(CASE_YR)
        parcel.writeString(SERVICE_ID)
        parcel.writeString(PROD_AMT)
        parcel.writeString(CASE_NO)
        parcel.writeString(CASE_TYPE)
        parcel.writeString(CASE_ID)
    }

    /**
     * Returns 0 because only plain strings are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateRequestRes> {
        /**
         * Each readString fills the next constructor parameter by position, so reordering the
         * writes above without the reads here would swap values. Null strings come back as null.
         */
        override fun createFromParcel(parcel: Parcel): CreateRequestRes {
            return CreateRequestRes(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CreateRequestRes?> {
            return arrayOfNulls(size)
        }
    }
}
