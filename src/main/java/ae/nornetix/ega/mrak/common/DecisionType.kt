/*
 * Parcelable enum of decision states, each carrying a one-letter code.
 */
package ae.nornetix.ega.mrak.common

import android.os.Parcel
import android.os.Parcelable

enum class DecisionType(val value: String) : Parcelable {
    NONE("N"),
    ACCEPTED("A"),
    REJECTED("R");

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DecisionType> {
            override fun createFromParcel(parcel: android.os.Parcel): DecisionType {
                // The constant name is parceled, not the one-letter value. An unknown name makes
                // valueOf throw, and a null string fails the !! check.
                return DecisionType.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<DecisionType?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        // Must stay symmetric with createFromParcel, which reads this name back.
        parcel.writeString(name)
    }
}
