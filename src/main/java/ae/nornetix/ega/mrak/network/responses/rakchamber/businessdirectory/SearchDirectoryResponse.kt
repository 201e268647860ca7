/*
 * Top-level directory search response that Gson maps from the result and isSuccessful keys, made
 * Parcelable so Android can pass it in a Bundle, with CREATOR rebuilding it through the Parcel
 * constructor.
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.businessdirectory

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SearchDirectoryResponse(
    @SerializedName("result")
    val result: Result? = null,
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        TODO("result"),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean) {
    }

    /**
     * writeValue is used instead of writeBoolean so that a null flag is stored as null rather than
     * false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(isSuccessful)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR gives the class the static CREATOR field that Android looks up
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<SearchDirectoryResponse> {
        override fun createFromParcel(parcel: Parcel): SearchDirectoryResponse {
            return SearchDirectoryResponse(parcel)
        }

        override fun newArray(size: Int): Array<SearchDirectoryResponse?> {
            return arrayOfNulls(size)
        }
    }
}
