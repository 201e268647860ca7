/*
 * Carries the chosen license category, legal form, activity group and trade type (ids and names),
 * five integer values and an optional activity list as a Parcelable, so it can travel in Android
 * Parcels. writeToParcel and the private Parcel constructor must handle fields in the same order:
 * eight strings, five ints, then the list. The CREATOR field rebuilds instances through that
 * constructor.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.network.responses.ded.simulation.ActivityItem
import android.os.Parcel
import android.os.Parcelable

/**
 * Every property has a default, so Simulation() can be built with no arguments.
 */
data class Simulation (
    var licenseCategoryId : String = "",
    var licenseCategoryName : String = "",
    var legalFormId : String = "",
    var legalFormName : String = "",
    var activityGroupId : String = "",
    var activityGroupName : String = "",
    var tradeTypeNameId : String = "",
    var tradeTypeNameName : String = "",
    var no_of_doors : Int = 0,
    var no_of_partners: Int = 0,
    var estimated_rent: Int = 0,
    var serviceAgentValue : Int = 0,
    var areYouOwnerValue : Int = 0,
    var activityCategoryList: List<ActivityItem?>? = null
): Parcelable {

    /**
     * The !! reads hold because writeToParcel only writes the non-null String properties; changing
     * the order of reads here without changing writes corrupts every later field.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        // a zero marker means the list itself was null
        if (parcel.readInt() != 0) {
            // Example: the ints 1, 2, then 1 followed by item data, then 0, yield a two-element
            // list of an item and null.
            val count = parcel.readInt()
            ArrayList<ActivityItem?>(count).apply {
                repeat(count) {
                    // Each element has its own 1 or 0 marker, so null entries survive the round
                    // trip.
                    add(if (parcel.readInt() != 0) ActivityItem.CREATOR.createFromParcel(parcel) else null)
                }
            }
        } else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(licenseCategoryId)
        parcel.writeString(licenseCategoryName)
        parcel.writeString(legalFormId)
        parcel.writeString(legalFormName)
        parcel.writeString(activityGroupId)
        parcel.writeString(activityGroupName)
        parcel.writeString(tradeTypeNameId)
        parcel.writeString(tradeTypeNameName)
        parcel.writeInt(no_of_doors)
        parcel.writeInt(no_of_partners)
        parcel.writeInt(estimated_rent)
        parcel.writeInt(serviceAgentValue)
        parcel.writeInt(areYouOwnerValue)
        // The layout is 0 for a null list, otherwise 1, the size, then a marker and optional item
        // data per element.
        activityCategoryList.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { sf ->
                    if (sf != null) {
                        parcel.writeInt(1)
                        sf.writeToParcel(parcel, 0)
                    } else parcel.writeInt(0)
                }
            } else parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Simulation> {
        override fun createFromParcel(parcel: Parcel): Simulation {
            return Simulation(parcel)
        }

        override fun newArray(size: Int): Array<Simulation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Simulation> = Creator()
    }
}
