/*
 * Holds one case-type entry parsed by Gson, along with a mutable select flag, and Parcelize
 * generates its parcel code from the constructor properties.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Data(
    @SerializedName("client") val client : String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("langu") val langu : String? = null,
    @SerializedName("case_type") val case_type : String? = null,
    var select: Boolean = false
) : Parcelable
{
    // Shows only case_type, so a null case_type prints as the text "null".
    override fun toString(): String {
        return "${case_type.toString()}"
    }

}
