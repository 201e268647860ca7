/*
 * Carries the fields for a renewal request: contract, license, user, an owner flag and a language
 * code. It is parcelable so it can be passed between components. If no lang is given, it is taken
 * from LanguageUtil and uppercased with the default locale. The fields are written and read in the
 * order they are declared, with no presence flags.
 */
package ae.nornetix.ega.mrak.network.responses.ded.mylicense

import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

data class RenewRequest(
    val contractNumber: String? = null,
    val licenseId: String? = null,
    val userId: String? = null,
    val isOwner: Int = 0,
    val lang: String = LanguageUtil.getLanguage().uppercase(Locale.getDefault())
) : Parcelable {
    /**
     * The `!!` relies on lang always being written non-null, which the non-null property type
     * ensures. A parcel with null in that slot throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contractNumber)
        parcel.writeString(licenseId)
        parcel.writeString(userId)
        // isOwner is a plain int that defaults to 0, so it needs no flag.
        parcel.writeInt(isOwner)
        parcel.writeString(lang)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RenewRequest> {
        override fun createFromParcel(parcel: Parcel): RenewRequest {
            return RenewRequest(parcel)
        }

        override fun newArray(size: Int): Array<RenewRequest?> {
            return arrayOfNulls(size)
        }
    }


}
