/*
 * Top-level Gson model holding a success flag and a list of DataItem groups. It is marked
 * Parcelable so Android can pass it between components, with the CREATOR companion rebuilding
 * instances through the Parcel constructor.
 */
package ae.nornetix.ega.mrak.network.responses.busandemp.html

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ItemResponse(@SerializedName("isSuccessful")
                    val isSuccessful: Boolean? = null,
                        @SerializedName("data")
                    val data: ArrayList<DataItem>? = null) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            TODO("data"))

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(isSuccessful)
    }

    companion object CREATOR : Parcelable.Creator<ItemResponse> {
        override fun createFromParcel(parcel: Parcel): ItemResponse {
            return ItemResponse(parcel)
        }

        /**
         * Gives the framework a typed array of nulls of the requested size to fill.
         */
        override fun newArray(size: Int): Array<ItemResponse?> {
            return arrayOfNulls(size)
        }
    }

}
