/*
 * Gson maps the PARTNER_* and IS_FIXED_PARTNER JSON keys onto this class, which also implements
 * Parcelable. The nullable list and Boolean are each written after a 0/1 presence marker so that
 * null survives the trip. The Parcel constructor must read the four fields in exactly the order
 * writeToParcel writes them.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AssociatedBP(
    @SerializedName("PARTNER_FCT") val PARTNER_FCT: String? = null,
    @SerializedName("PARTNER_LIST") val PARTNER_LIST: ArrayList<PartnerResponse>? = null,
    @SerializedName("PARTNER_FCT_DESCR") val PARTNER_FCT_DESCR: String? = null,
    @SerializedName("IS_FIXED_PARTNER") val IS_FIXED_PARTNER: Boolean? = null
) : Parcelable {
    /**
     * Each braced block is a lambda invoked at once, so the Parcel is read in argument order:
     * string, list, string, flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        {
            // A marker of 0 means the list was null. Otherwise a size follows, then that many
            // PartnerResponse records, each relying on PartnerResponse reading exactly what it
            // wrote.
            val marker = parcel.readInt()
            if (marker == 0) null else {
                var size = parcel.readInt()
                val listBp = ArrayList<PartnerResponse>(size)
                while (size != 0) {
                    listBp.add(PartnerResponse.CREATOR.createFromParcel(parcel))
                    size--
                }
                listBp
            }
        }(),
        parcel.readString(),
        {
            // A marker of 0 gives null. Otherwise the next int gives true when it is non-zero.
            if (parcel.readInt() == 0) null else parcel.readInt() != 0
        }()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(PARTNER_FCT)
        
        // For example, a list of two partners writes 1, 2, then two partner records, while a null
        // list writes only 0.
        if (PARTNER_LIST != null) { parcel.writeInt(1)
            parcel.writeInt(PARTNER_LIST.size)
            PARTNER_LIST.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(PARTNER_FCT_DESCR)

        // Null writes a single 0, but false writes 1 then 0, so the reader can tell them apart.
        if (IS_FIXED_PARTNER != null) { parcel.writeInt(1)
            parcel.writeInt(if(IS_FIXED_PARTNER) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AssociatedBP> {
        override fun createFromParcel(parcel: Parcel): AssociatedBP {
            return AssociatedBP(parcel)
        }

        override fun newArray(size: Int): Array<AssociatedBP?> {
            return arrayOfNulls(size)
        }
    }
}
