/*
 * Carries one service entry parsed by Gson from the JSON keys named in @SerializedName, and lets
 * it move between Android components as a Parcelable. writeToParcel writes all eighteen
 * constructor values in order, and Creator reads them back in that same order straight into the
 * constructor. Adding, removing or moving a property therefore means changing the constructor, the
 * write sequence and the read sequence together.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ServiceObject(

        @field:SerializedName("serviceCode")
        val product_id: String? = null,

        @field:SerializedName("nameEN")
        var service_name_en: String? = null,

        @field:SerializedName("nameAR")
        var service_name_ar: String? = null,

        @field:SerializedName("isLoginRequired")
        val isLoginRequired: Boolean = false,

        @field:SerializedName("isPaymentRequired")
        val payment_required: String? = null,

        @field:SerializedName("hasDeliveryMode")
        val has_delivery_mode: Boolean = false,

        @field:SerializedName("isNoteRequired")
        val note_required: Boolean = false,

        @field:SerializedName("noteTitleEn")
        val note_title_en: String? = null,

        @field:SerializedName("noteTitleAr")
        val note_title_ar: String? = null,

        @field:SerializedName("merchantID")
        val merchant_id: String? = null,

        @field:SerializedName("terminalID")
        val terminal_id: String? = null,

        @field:SerializedName("serviceUUID")
        val secret_key: String? = null,

        @field:SerializedName("eserviceCode")
        val eservice_code: String? = null,

        @field:SerializedName("isFavorite")
        val isFavorite: Boolean = false,

        @field:SerializedName("depNameAr")
        val depNameAr: String? = null,

        @field:SerializedName("depNameEn")
        val depNameEn: String? = null,

        var visible: Boolean = true,

        var isSelected: Boolean = false) : Parcelable {
    // Picks the Arabic name when LanguageUtil.isArabic() is true, else the English one. It yields
    // an empty string when the chosen name is null, even if the other language has a value.
    val name: String
        get() {
            val arabic = LanguageUtil.isArabic()
            return if (arabic) service_name_ar ?: "" else service_name_en ?: ""
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(product_id)
        parcel.writeString(service_name_en)
        parcel.writeString(service_name_ar)
        // Booleans go out as 1 or 0; createFromParcel turns any nonzero int back into true.
        parcel.writeInt(if (isLoginRequired) 1 else 0)
        parcel.writeString(payment_required)
        parcel.writeInt(if (has_delivery_mode) 1 else 0)
        parcel.writeInt(if (note_required) 1 else 0)
        parcel.writeString(note_title_en)
        parcel.writeString(note_title_ar)
        parcel.writeString(merchant_id)
        parcel.writeString(terminal_id)
        parcel.writeString(secret_key)
        parcel.writeString(eservice_code)
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeString(depNameAr)
        parcel.writeString(depNameEn)
        // The local flags visible and isSelected are parcelled as well, so their current values
        // survive the round trip instead of resetting to defaults.
        parcel.writeInt(if (visible) 1 else 0)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    // Returns 0 because nothing written here is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ServiceObject> {
        override fun createFromParcel(parcel: Parcel): ServiceObject {
            // Arguments are positional and must follow the write order exactly. A misaligned read
            // would put strings into the wrong properties or read an int where a string was
            // written.
            return ServiceObject(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0)
        }

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator expects for
         * typed arrays.
         */
        override fun newArray(size: Int): Array<ServiceObject?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServiceObject> = Creator()
    }
}
