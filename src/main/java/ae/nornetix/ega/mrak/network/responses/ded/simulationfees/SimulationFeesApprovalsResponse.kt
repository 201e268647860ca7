/*
 * Carries a response envelope (success flag, description, error message, nested content, numeric
 * status and response code) mapped from JSON keys by Gson's SerializedName, every field nullable
 * with a null default. It is Parcelable: writeToParcel writes values in a fixed sequence, and
 * CREATOR rebuilds instances through the Parcel constructor.
 */
package ae.nornetix.ega.mrak.network.responses.ded.simulationfees

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SimulationFeesApprovalsResponse(
    @SerializedName("isSuccessful") val isSuccessful: Boolean? = null,
    @SerializedName("responseDescription") val responseDescription: String? = null,
    @SerializedName("errorMessage") val errorMessage: String? = null,
    @SerializedName("responseContent") val responseContent: ResponseContent? = null,
    @SerializedName("statusCode") val statusCode: Int? = null,
    @SerializedName("responseCode") val responseCode: String? = null
) : Parcelable {
    /**
     * Reads values in the order writeToParcel writes them; readValue returns a boxed value or
     * null, and the safe casts turn any other type into null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readString(),
        TODO("responseContent"),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()
    ) {
    }

    /**
     * writeValue is used for the nullable Boolean and Int so that a null survives the round trip,
     * which a primitive write could not do.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(isSuccessful)
        parcel.writeString(responseDescription)
        parcel.writeString(errorMessage)
        parcel.writeValue(statusCode)
        parcel.writeString(responseCode)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimulationFeesApprovalsResponse> {
        override fun createFromParcel(parcel: Parcel): SimulationFeesApprovalsResponse {
            return SimulationFeesApprovalsResponse(parcel)
        }

        override fun newArray(size: Int): Array<SimulationFeesApprovalsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
