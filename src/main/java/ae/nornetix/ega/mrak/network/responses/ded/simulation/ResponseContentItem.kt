/*
 * Describes one option entry from the service, with English and Arabic names, an id and two
 * permission strings, parcelled as five strings in declaration order that createFromParcel reads
 * back in the same order.
 */
package ae.nornetix.ega.mrak.network.responses.ded.simulation

import ae.nornetix.ega.mrak.utils.LanguageUtil

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ResponseContentItem (

    @SerializedName("AllowServiceAgent"

    )
    val allowServiceAgent: String? = null,
    @SerializedName("AllowPartners"

    )
    val allowPartners: String? = null,
    @SerializedName("NameEN"

    )
    val nameEN: String? = null,
    @SerializedName("Id"

    )
    val id: String? = null,
    @SerializedName("NameAR"

    )
    val nameAR: String? = null
): Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResponseContentItem> = object : Parcelable.Creator<ResponseContentItem>{
            override fun createFromParcel(parcel: Parcel): ResponseContentItem {
                return ResponseContentItem(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )

            }

            override fun newArray(size: Int): Array<ResponseContentItem?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.allowServiceAgent)
        dest.writeString(this.allowPartners)
        dest.writeString(this.nameEN)
        dest.writeString(this.id)
        dest.writeString(this.nameAR)
    }

    /**
     * Resolved on first access from LanguageUtil.isArabic(), picking nameAR when it returns true
     * and nameEN otherwise, then cached for this instance; being outside the constructor, it is
     * neither parcelled nor part of equals, and a copy computes it afresh.
     */
    val name by lazy {
        when{
            LanguageUtil.isArabic() -> nameAR
            else -> nameEN
        }
    }
}
