/*
 * Models one permit record read by Gson from the JSON keys in the SerializedName annotations, with
 * every field nullable and null by default. The display helpers pick Arabic or English text
 * through LanguageUtil.isArabic() and map the English status to colour and drawable resources. The
 * private Parcel constructor reads the eleven strings back in the order writeToParcel writes them,
 * so those two lists must change together.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MyPermit (
    @SerializedName("LicenseNumber") val licenseNumber: String? = null,
    @SerializedName("ExpiryDate") val expiryDate: String? = null,
    @SerializedName("PermitTypeEN") val permitTypeEN: String? = null,
    @SerializedName("PermitStatusId") val PermitStatusId: String? = null,
    @SerializedName("PermitTypeId") val PermitTypeId: String? = null,
    @SerializedName("PermitTypeAR") val permitTypeAR: String? = null,
    @SerializedName("PermitStatusEN") val permitStatusEN: String? = null,
    @SerializedName("PermitNumber") val permitNumber: String? = null,
    @SerializedName("PermitStatusAR") val permitStatusAR: String? = null,
    @SerializedName("LicenseNameAR") val licenseNameAR: String? = null,
    @SerializedName("LicenseNameEN") val licenseNameEN: String? = null
) : Parcelable {

    /**
     * lazy computes this once, on first access, so a later language switch leaves the cached text
     * unchanged; a missing translation gives an empty string, not null.
     */
    val permitType: String by lazy {
        if (LanguageUtil.isArabic())
            permitTypeAR ?: ""
        else
            permitTypeEN ?: ""
    }

    /********************* PERMIT STATUS *********************/
    val status: String  by lazy {
        // Uses the same lazy caching and empty-string fallback as permitType.
        if (LanguageUtil.isArabic())
            permitStatusAR ?: ""
        else
            permitStatusEN ?: ""
    }

    companion object {

        /**
         * These values are matched exactly, case included, against permitStatusEN only, so the
         * Arabic status never affects the colours.
         */
        const val STATUS_ACTIVE = "Active"
        const val STATUS_CANCELLED = "Canceled"
        const val STATUS_EXPIRED = "Expired"
        const val STATUS_IN_ACTIVE = "Inactive"
        const val STATUS_MORTGAGED = "Mortgaged"
        const val STATUS_PARTIALLY_BLOCKED = "Partially Blocked"
        const val STATUS_SUSPENDED = "Suspended"
        const val STATUS_TOTALLY_BLOCKED = "Totally Blocked"

        @JvmField
        val CREATOR: Parcelable.Creator<MyPermit> = object : Parcelable.Creator<MyPermit> {
            override fun createFromParcel(input: Parcel): MyPermit = MyPermit(input)

            override fun newArray(size: Int): Array<MyPermit?> = arrayOfNulls(size)
        }
    }

    /**
     * Gives a colour resource id: "Active" maps to green_dark and "Expired" to red_dark, while
     * null, "active" or any unlisted status falls through to orange.
     */
    val statusTextColor: Int by lazy {
        when (permitStatusEN) {
            STATUS_ACTIVE -> R.color.green_dark
            STATUS_CANCELLED,
            STATUS_IN_ACTIVE,
            STATUS_MORTGAGED,
            STATUS_SUSPENDED,
            STATUS_EXPIRED,
            STATUS_PARTIALLY_BLOCKED,
            STATUS_TOTALLY_BLOCKED -> R.color.red_dark
            else -> R.color.orange
        }
    }

    /**
     * Uses the same status grouping as statusTextColor but returns background drawables, so keep
     * the two when-lists in step.
     */
    val statusBgColor: Int by lazy {
        when (permitStatusEN) {
            STATUS_ACTIVE -> R.drawable.shape_bg_status_green
            STATUS_CANCELLED,
            STATUS_IN_ACTIVE,
            STATUS_MORTGAGED,
            STATUS_SUSPENDED,
            STATUS_EXPIRED,
            STATUS_PARTIALLY_BLOCKED,
            STATUS_TOTALLY_BLOCKED -> R.drawable.shape_bg_status_red
            else -> R.drawable.shape_bg_status_orange
        }
    }

    /**
     * A null readString fits the nullable fields, but the read order must mirror writeToParcel or
     * values land in the wrong properties.
     */
    private constructor(parcel: Parcel) : this(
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
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(licenseNumber)
        parcel.writeString(expiryDate)
        parcel.writeString(permitTypeEN)
        parcel.writeString(PermitStatusId)
        parcel.writeString(PermitTypeId)
        parcel.writeString(permitTypeAR)
        parcel.writeString(permitStatusEN)
        parcel.writeString(permitNumber)
        parcel.writeString(permitStatusAR)
        parcel.writeString(licenseNameAR)
        parcel.writeString(licenseNameEN)
    }

    override fun describeContents(): Int = 0
}
