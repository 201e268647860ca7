package ae.nornetix.ega.mrak.network.responses.rakta

import ae.nornetix.ega.mrak.common.Selectable

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equality and hashCode depend only on name. Selection state is ignored, so two
 * emirates with the same name compare equal.
 */
data class Emirate(
    @SerializedName("Name")
    var name: String? = null
) : Parcelable, Selectable {
    override var isSelected = false

    /**
     * Display text is always name, with null shown as an empty string. The value assigned to text
     * is kept in text but never returned.
     */
    override var text = ""
        get() = name ?: ""

    override fun describeContents() = 0

    /**
     * Only name is parcelled, so selection resets to false after unparcelling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Emirate?> {
        override fun createFromParcel(parcel: Parcel): Emirate {
            return Emirate(parcel.readString())
        }

        override fun newArray(size: Int): Array<Emirate?> {
            return Array(size) { null }
        }
    }
}
