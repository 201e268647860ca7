package ae.nornetix.ega.mrak.network.responses.ded

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Parcelable model of one activity entry from a JSON response; every field is nullable and
 * defaults to null when the key is missing.
 */
data class ActivityContent (

	@SerializedName("ActivityTypeNameAR") val ActivityTypeNameAR : String? = null,
	@SerializedName("DescriptionEN") val DescriptionEN : String? = null,
	@SerializedName("DescriptionAR") val DescriptionAR : String? = null,
	@SerializedName("NameAR") val NameAR : String? = null,
	@SerializedName("NameEN") val NameEN : String? = null,
	@SerializedName("ActivityCode") val ActivityCode : String? = null,
	@SerializedName("ActivityCategoryNameAR") val ActivityCategoryNameAR : String? = null,
	@SerializedName("ActivityCategoryNameEN") val ActivityCategoryNameEN : String? = null,
	@SerializedName("ActivityTypeNameEN") val ActivityTypeNameEN : String? = null,
	@SerializedName("Cost") val Cost : String? = null,
	@SerializedName("LegalForm") val LegalForm : ArrayList<LegalFormContent>? = null,
	@SerializedName("LicenseCategory") val LicenseCategory : ArrayList<LicenseCategoryContent>? = null,
	@SerializedName("ActivityGroup") val ActivityGroup : ArrayList<ActivityGroupContent>? = null,
	@SerializedName("ActivityMainName") val ActivityMainName : ArrayList<ActivityMainNameContent>? = null,
	@SerializedName("ExternalEntity") val ExternalEntity : ArrayList<ExternalEntityContent>? = null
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
                // The size must be read after the flag and before the items, mirroring
                // writeToParcel; a size of 0 yields an empty list rather than null.
                val size = parcel.readInt()
                ArrayList<LegalFormContent>(size).apply {
                    // Each nested item consumes its own fields from the same parcel, so its
                    // writeToParcel and CREATOR must agree or every later list reads shifted data.
                    repeat(size) { add(LegalFormContent.CREATOR.createFromParcel(parcel) as LegalFormContent) }
                }
            } else null,
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<LicenseCategoryContent>(size).apply {
                    repeat(size) { add(LicenseCategoryContent.CREATOR.createFromParcel(parcel) as LicenseCategoryContent) }
                }
            } else null,
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<ActivityGroupContent>(size).apply {
                    repeat(size) { add(ActivityGroupContent.CREATOR.createFromParcel(parcel) as ActivityGroupContent) }
                }
            } else null,
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<ActivityMainNameContent>(size).apply {
                    repeat(size) { add(ActivityMainNameContent.CREATOR.createFromParcel(parcel) as ActivityMainNameContent) }
                }
            } else null,
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<ExternalEntityContent>(size).apply {
                    repeat(size) { add(ExternalEntityContent.CREATOR.createFromParcel(parcel) as ExternalEntityContent) }
                }
            } else null) {
    }

    /**
     * Fields are written in the exact order the Parcel constructor reads them; reordering, adding
     * or removing one here without the same change there shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ActivityTypeNameAR)
        parcel.writeString(DescriptionEN)
        parcel.writeString(DescriptionAR)
        parcel.writeString(NameAR)
        parcel.writeString(NameEN)
        parcel.writeString(ActivityCode)
        parcel.writeString(ActivityCategoryNameAR)
        parcel.writeString(ActivityCategoryNameEN)
        parcel.writeString(ActivityTypeNameEN)
        parcel.writeString(Cost)
        // A 1 flag marks a present list, so a null list and an empty list stay distinct: null
        // writes just 0, empty writes 1 then size 0.
        if (LegalForm != null) {
            parcel.writeInt(1)
            parcel.writeInt(LegalForm.size)
            LegalForm.forEach {
                // Each item is written inline instead of through writeParcelable, so no class name
                // precedes it and the reader must call the matching CREATOR directly.
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (LicenseCategory != null) {
            parcel.writeInt(1)
            parcel.writeInt(LicenseCategory.size)
            LicenseCategory.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (ActivityGroup != null) {
            parcel.writeInt(1)
            parcel.writeInt(ActivityGroup.size)
            ActivityGroup.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (ActivityMainName != null) {
            parcel.writeInt(1)
            parcel.writeInt(ActivityMainName.size)
            ActivityMainName.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (ExternalEntity != null) {
            parcel.writeInt(1)
            parcel.writeInt(ExternalEntity.size)
            ExternalEntity.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityContent> {
        override fun createFromParcel(parcel: Parcel): ActivityContent {
            return ActivityContent(parcel)
        }

        override fun newArray(size: Int): Array<ActivityContent?> {
            return arrayOfNulls(size)
        }
    }
}
