/*
 * Models one team read from JSON by Gson, listed and picked through Selectable, and handed between
 * Android components as a Parcelable. The constructor order of the four strings is the parcel
 * order on both sides, so a new field has to be added to the write and the read in the same place.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.common.Selectable
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Team(
    @SerializedName("TeamDescription")
    var teamDescription: String? = null,
    @SerializedName("Language")
    var language: String? = null,
    @SerializedName("Department")
    var department: String? = null,
    @SerializedName("Team")
    var team: String? = null,
) : Parcelable, Selectable {

    /**
     * Shows teamDescription, or an empty string when it is null.
     */
    override var text: String = ""
        get() = teamDescription ?: ""

    /**
     * Not a constructor property, so it is neither parcelled nor used by equals or hashCode; a
     * team read from a parcel is unselected.
     */
    override var isSelected: Boolean = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(teamDescription)
        parcel.writeString(language)
        parcel.writeString(department)
        parcel.writeString(team)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Team> {
        override fun createFromParcel(parcel: Parcel): Team {
            return Team(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Team?> {
            return arrayOfNulls(size)
        }
    }
}
