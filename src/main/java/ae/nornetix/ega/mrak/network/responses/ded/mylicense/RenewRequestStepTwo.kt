/*
 * Carries the second renewal step: a temporary request id, the license, the chosen renewal
 * duration id and the language. The annotations fix the JSON keys Gson uses. As in the first-step
 * request, lang defaults to the uppercased value from LanguageUtil. The four strings are written
 * and read in declaration order, and a change to that order must be made on both sides.
 */
package ae.nornetix.ega.mrak.network.responses.ded.mylicense

import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Locale

data class RenewRequestStepTwo(
    @field:SerializedName("tempRequestId")
    val tempRequestId: String? = null,
    @field:SerializedName("licenseId")
    val licenseId: String? = null,
    @field:SerializedName("renewDurationId")
    val renewDurationId: String? = null,
    @field:SerializedName("lang")
    val lang: String = LanguageUtil.getLanguage().uppercase(Locale.getDefault())
) : Parcelable {
    /**
     * Every field is a string, so any mismatch between this order and writeToParcel goes unnoticed
     * and puts values into the wrong fields. Only lang fails loudly, and only when it reads null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tempRequestId)
        parcel.writeString(licenseId)
        parcel.writeString(renewDurationId)
        parcel.writeString(lang)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RenewRequestStepTwo> {
        override fun createFromParcel(parcel: Parcel): RenewRequestStepTwo {
            return RenewRequestStepTwo(parcel)
        }

        override fun newArray(size: Int): Array<RenewRequestStepTwo?> {
            return arrayOfNulls(size)
        }
    }

}
