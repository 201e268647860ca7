/*
 * Pairs a type string with a partner value and parcels them as two strings in a fixed order.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable

data class PartnerType(var type: String = "", var partnerFCT: String = "") :Parcelable{
    /**
     * Both reads use !!, so a null string at either position throws NullPointerException.
     * writeToParcel never writes null because both properties are non-null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(partnerFCT)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PartnerType> {
        override fun createFromParcel(parcel: Parcel): PartnerType {
            return PartnerType(parcel)
        }

        override fun newArray(size: Int): Array<PartnerType?> {
            return arrayOfNulls(size)
        }
    }


}
