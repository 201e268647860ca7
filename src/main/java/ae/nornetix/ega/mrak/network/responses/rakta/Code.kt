package ae.nornetix.ega.mrak.network.responses.rakta

import ae.nornetix.ega.mrak.common.Selectable

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equality and hashCode use only code. Selection state and text do not count
 * towards it.
 */
data class Code(
    @SerializedName("Code")
    var code: String? = null
) : Parcelable, Selectable {
    override var isSelected = false

    /**
     * The displayed text always comes from code, with null shown as an empty string. A value
     * assigned to text is stored but not returned here.
     */
    override var text = ""
        get() = code ?: ""

    override fun describeContents() = 0

    /**
     * Only code crosses the parcel, so selection resets to false after unparcelling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
    }

    companion object CREATOR : Parcelable.Creator<Code?> {
        override fun createFromParcel(parcel: Parcel): Code {
            return Code(parcel.readString())
        }

        override fun newArray(size: Int): Array<Code?> {
            return Array(size) { null }
        }
    }
}
