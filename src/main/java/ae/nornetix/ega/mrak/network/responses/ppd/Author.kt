package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The "author" element of an OData/Atom feed.
 */
@Parcelize
data class Author(
    @field:SerializedName("name") val name: String? = null
) : Parcelable
