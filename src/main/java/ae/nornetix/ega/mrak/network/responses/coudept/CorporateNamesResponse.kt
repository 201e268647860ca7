/*
 * Gson model of a corporate names lookup: a success flag and a list of ResultsItemCorporate. It is
 * Parcelable so it can be passed in Android bundles and intents, and CREATOR builds each copy
 * through the Parcel constructor. The keys sit on the backing fields through
 * @field:SerializedName, which is where Gson reads them.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemCorporate

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CorporateNamesResponse (

        @field:SerializedName("isSuccessful")
        val isSuccessful : Boolean? = null,

        @field:SerializedName("results")
        val results: ArrayList<ResultsItemCorporate>? = null
) : Parcelable {

        // The results list is not read back from a parcel
        constructor(parcel: Parcel) : this(
                parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
                TODO("results"))

        /**
         * writeValue records a type tag, so a null flag stays distinct from false.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeValue(isSuccessful)
        }

        /**
         * 0 means the flattened data holds no file descriptors.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * The companion is named CREATOR so Android's Parcelable lookup finds it as the class's
         * static CREATOR field.
         */
        companion object CREATOR : Parcelable.Creator<CorporateNamesResponse> {
                override fun createFromParcel(parcel: Parcel): CorporateNamesResponse {
                        return CorporateNamesResponse(parcel)
                }

                override fun newArray(size: Int): Array<CorporateNamesResponse?> {
                        return arrayOfNulls(size)
                }
        }
}
