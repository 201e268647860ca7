/*
 * Request for a fee simulation that Gson can serialize and that Android components can pass to
 * each other as a Parcelable. The Parcel constructor and writeToParcel must handle the nine
 * strings in the same order. CREATOR is the object the platform uses to rebuild instances.
 */
package ae.nornetix.ega.mrak.network.request.ded.simulationfees

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * SerializedName keeps the capitalised JSON keys IsServiceAgent and IsOwner, while the Kotlin
 * properties start in lowercase.
 */
data class SimulationFeesRequest(
    @SerializedName("formId")
    val formId: String? = null,
    @SerializedName("activityId")
    val activityId: String? = null,
    @SerializedName("partnersCount")
    val partnersCount: String? = null,
    @SerializedName("IsServiceAgent")
    val isServiceAgent: String? = null,
    @SerializedName("rentAmount")
    val rentAmount: String? = null,
    @SerializedName("tradeTypeId")
    val tradeTypeId: String? = null,
    @SerializedName("IsOwner")
    val isOwner: String? = null,
    @SerializedName("doorsCount")
    val doorsCount: String? = null,
    @SerializedName("categoryId")
    val categoryId: String? = null,
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel wrote them; because every field is a
     * string, swapping two reads would silently put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(formId)
        parcel.writeString(activityId)
        parcel.writeString(partnersCount)
        parcel.writeString(isServiceAgent)
        parcel.writeString(rentAmount)
        parcel.writeString(tradeTypeId)
        parcel.writeString(isOwner)
        parcel.writeString(doorsCount)
        parcel.writeString(categoryId)

    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimulationFeesRequest> {
        override fun createFromParcel(parcel: Parcel): SimulationFeesRequest {
            return SimulationFeesRequest(parcel)
        }

        override fun newArray(size: Int): Array<SimulationFeesRequest?> {
            return arrayOfNulls(size)
        }
    }
}
