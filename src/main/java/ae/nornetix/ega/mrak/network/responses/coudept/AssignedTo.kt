/*
 * Represents a person or team that something can be assigned to, filled by Gson and shown in
 * selectable lists through Selectable, with its label taken from assignToName. Parceling carries
 * the four constructor values in parameter order.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.common.Selectable

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AssignedTo(@SerializedName("AssignToID") var assignToID: String? = null, @SerializedName("Language") var language: String? = null, @SerializedName("Team") var team: String? = null, @SerializedName("AssignToName") var assignToName: String? = null) : Parcelable, Selectable {

    /**
     * Declared outside the constructor, so it is not parcelled, and data-class equality and copy
     * ignore it; a recreated instance starts unselected.
     */
    override var isSelected = false
    /**
     * The getter returns assignToName, or "" when it is null.
     */
    override var text: String = ""
        get() = assignToName ?: ""

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(assignToID)
        writeString(language)
        writeString(team)
        writeString(assignToName)
    }

    companion object CREATOR : Parcelable.Creator<AssignedTo> {
        override fun createFromParcel(parcel: Parcel): AssignedTo = with(parcel) {
            // The four readString calls map positionally to assignToID, language, team and
            // assignToName, matching the write order.
            AssignedTo(readString(), readString(), readString(), readString())
        }

        override fun newArray(size: Int): Array<AssignedTo?> = arrayOfNulls(size)
    }

}
