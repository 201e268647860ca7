/*
 * Holds a Gson-mapped service response (success flag, description, error text, a list of
 * ResponseContentItem entries, status and response codes) and lets it travel between Android
 * components as a Parcelable. writeToParcel flattens the fields in declaration order, and
 * CREATOR.createFromParcel reads them back in that same order, so the two must change together.
 * The nullable Boolean, Int and list fields are each preceded by an int presence flag, while the
 * strings rely on Parcel.writeString handling null itself.
 */
package ae.nornetix.ega.mrak.network.responses.ded.simulation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LiLegalForm (
    @SerializedName("isSuccessful"

)
    val isSuccessful: Boolean? = null,
@SerializedName("responseDescription"

)
        val responseDescription: String? = null,
@SerializedName("errorMessage"

)
        val errorMessage: String? = null,
@SerializedName("responseContent"

)
        val responseContent: List<ResponseContentItem?>? = null,
@SerializedName("statusCode"

)
        val statusCode: Int? = null,
@SerializedName("responseCode"

)
        val responseCode: String? = null
): Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiLegalForm> = object : Parcelable.Creator<LiLegalForm>{
            override fun createFromParcel(parcel: Parcel): LiLegalForm {
                // Kotlin evaluates these arguments left to right, so each parcel read lines up
                // with the constructor parameter in the same position as the matching write in
                // writeToParcel.
                return LiLegalForm(
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        val list = ArrayList<ResponseContentItem?>(size)
                        repeat(size) {
                            // Each element is preceded by a presence flag
                            list.add(if (parcel.readInt() != 0) ResponseContentItem.CREATOR.createFromParcel(parcel) else null)
                        }
                        list
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<LiLegalForm?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (this.isSuccessful != null) {
            dest.writeInt(1)
            // For example, isSuccessful = false writes the ints 1 then 0, while null writes a
            // single 0 and the reader then skips the value read.
            dest.writeInt(if (this.isSuccessful == true) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(this.responseDescription)
        dest.writeString(this.errorMessage)
        if (this.responseContent != null) {
            dest.writeInt(1)
            // A list of [item, null] is written as 1, 2, then 1 followed by the item's five
            // strings, then 0 for the null entry.
            dest.writeInt(this.responseContent.size)
            this.responseContent.forEach {
                if (it != null) {
                    dest.writeInt(1)
                    it.writeToParcel(dest, 0)
                } else dest.writeInt(0)
            }
        } else dest.writeInt(0)
        if (this.statusCode != null) {
            dest.writeInt(1)
            dest.writeInt(this.statusCode)
        } else dest.writeInt(0)
        dest.writeString(this.responseCode)
    }
}
