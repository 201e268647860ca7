/*
 * Holds one relationship option as a VALUE/KEY pair read by Gson. It exposes that option to
 * selection lists through Selectable and passes it between Android components as a Parcelable,
 * writing and reading the two strings in the same order.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import ae.nornetix.ega.mrak.common.Selectable
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RelationshipType(
    @SerializedName("VALUE")
    val value: String? = null,
    @SerializedName("KEY")
    val key: String? = null
) : Parcelable, Selectable {
    /**
     * Reads value and then key, in the order writeToParcel wrote them. isSelected is not parceled,
     * so a copy rebuilt from a parcel always starts unselected.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The getter returns value, or an empty string when value is null.
     */
    override var text: String = ""
        get() = value ?: ""
    override var isSelected: Boolean = false

    companion object CREATOR : Parcelable.Creator<RelationshipType> {
        override fun createFromParcel(parcel: Parcel): RelationshipType {
            return RelationshipType(parcel)
        }

        override fun newArray(size: Int): Array<RelationshipType?> {
            return arrayOfNulls(size)
        }
    }
}
