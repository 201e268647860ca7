/*
 * Holds a Gson-mapped reply with an optional Result and a success flag, and moves it through an
 * Android Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order, result then isSuccessful, because the parcel stores no field names.
 */
package ae.nornetix.ega.mrak.network.responses.ded.simulation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DEDSimulationResponse(

    @field:SerializedName("result")
    val result: Result? = null,

    @field:SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null
) : Parcelable {

    // Each nullable value is preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (result != null) {
            parcel.writeInt(1)
            // Result writes its own fields here, and Result.CREATOR must read back exactly these
            // values, or isSuccessful would be read from the wrong position.
            result.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (isSuccessful != null) {
            parcel.writeInt(1)
            // A present false is written as 1 then 0, and a null as a single 0, so the reader can
            // tell all three states apart.
            parcel.writeInt(if (isSuccessful) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DEDSimulationResponse> {
        override fun createFromParcel(parcel: Parcel): DEDSimulationResponse {
            val result = if (parcel.readInt() != 0) Result.CREATOR.createFromParcel(parcel) else null
            val isSuccessful = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            return DEDSimulationResponse(result, isSuccessful)
        }

        override fun newArray(size: Int): Array<DEDSimulationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
