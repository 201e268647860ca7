/*
 * Holds one business activity record. Gson fills it from JSON using the keys in the SerializedName
 * annotations, and Android can pass it between components as a Parcelable. writeToParcel writes
 * the ten string fields first, in declaration order, and then the five nested lists. The Parcel
 * constructor reads them back in exactly that order, so the two must always be changed together.
 * Each list item is written and read through its own type's writeToParcel and CREATOR, which makes
 * those types' layouts part of this one. A null list and an empty list stay distinct after a round
 * trip.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so Gson leaves a property null when its key is absent from the
 * JSON.
 */
data class ActivityContent (

	@SerializedName("ActivityTypeNameAR") val activityTypeNameAR : String? = null,
	@SerializedName("DescriptionEN") val descriptionEN : String? = null,
	@SerializedName("DescriptionAR") val descriptionAR : String? = null,
	@SerializedName("NameAR") val nameAR : String? = null,
	@SerializedName("NameEN") val nameEN : String? = null,
	@SerializedName("ActivityCode") val activityCode : String? = null,
	@SerializedName("ActivityCategoryNameAR") val activityCategoryNameAR : String? = null,
	@SerializedName("ActivityCategoryNameEN") val activityCategoryNameEN : String? = null,
	@SerializedName("ActivityTypeNameEN") val activityTypeNameEN : String? = null,
	@SerializedName("Cost") val cost : String? = null,
	@SerializedName("LegalForm") val legalForm : ArrayList<LegalFormContent>? = null,
	@SerializedName("LicenseCategory") val licenseCategory : ArrayList<LicenseCategoryContent>? = null,
	@SerializedName("ActivityGroup") val activityGroup : ArrayList<ActivityGroupContent>? = null,
	@SerializedName("ActivityMainName") val activityMainName : ArrayList<ActivityMainNameContent>? = null,
	@SerializedName("ExternalEntity") val externalEntity : ArrayList<ExternalEntityContent>? = null
) : Parcelable {
    // Each list is stored as a presence flag, then its size and its items.
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) {
                // The size read here presizes the list, and that many item reads follow. For
                // example, flag 1 and size 2 give a list built from two consecutive item reads,
                // while flag 1 and size 0 give an empty list rather than null.
                val size = parcel.readInt()
                ArrayList<LegalFormContent>(size).apply {
                    repeat(size) { add(LegalFormContent.CREATOR.createFromParcel(parcel)) }
                }
            } else null,
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<LicenseCategoryContent>(size).apply {
                    repeat(size) { add(LicenseCategoryContent.CREATOR.createFromParcel(parcel)) }
                }
            } else null,
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<ActivityGroupContent>(size).apply {
                    repeat(size) { add(ActivityGroupContent.CREATOR.createFromParcel(parcel)) }
                }
            } else null,
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<ActivityMainNameContent>(size).apply {
                    repeat(size) { add(ActivityMainNameContent.CREATOR.createFromParcel(parcel)) }
                }
            } else null,
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<ExternalEntityContent>(size).apply {
                    repeat(size) { add(ExternalEntityContent.CREATOR.createFromParcel(parcel)) }
                }
            } else null) {
    }

    /**
     * Writes the strings in the same order the constructor reads them. writeString accepts null,
     * so the string fields need no presence flag of their own.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityTypeNameAR)
        parcel.writeString(descriptionEN)
        parcel.writeString(descriptionAR)
        parcel.writeString(nameAR)
        parcel.writeString(nameEN)
        parcel.writeString(activityCode)
        parcel.writeString(activityCategoryNameAR)
        parcel.writeString(activityCategoryNameEN)
        parcel.writeString(activityTypeNameEN)
        parcel.writeString(cost)
        // A non-null list writes 1, its size, and then each item, so a two-item legalForm writes
        // 1, 2, item, item. A null list writes only 0.
        if (legalForm != null) {
            parcel.writeInt(1)
            parcel.writeInt(legalForm.size)
            legalForm.forEach {
                // Items are written with flags 0 instead of the flags passed in.
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (licenseCategory != null) {
            parcel.writeInt(1)
            parcel.writeInt(licenseCategory.size)
            licenseCategory.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (activityGroup != null) {
            parcel.writeInt(1)
            parcel.writeInt(activityGroup.size)
            activityGroup.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (activityMainName != null) {
            parcel.writeInt(1)
            parcel.writeInt(activityMainName.size)
            activityMainName.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        // externalEntity is written last to match the last read in the constructor. A new field
        // must be added at the same position on both sides, or every later read is shifted.
        if (externalEntity != null) {
            parcel.writeInt(1)
            parcel.writeInt(externalEntity.size)
            externalEntity.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returns 0 because none of these fields holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Because this companion is named CREATOR, Kotlin exposes it as the static CREATOR field that
     * Android looks up to rebuild the object. newArray returns an array of nulls for the platform
     * to fill.
     */
    companion object CREATOR : Parcelable.Creator<ActivityContent> {
        override fun createFromParcel(parcel: Parcel): ActivityContent {
            return ActivityContent(parcel)
        }

        override fun newArray(size: Int): Array<ActivityContent?> {
            return arrayOfNulls(size)
        }
    }
}
