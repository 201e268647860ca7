package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The "link" element of an OData/Atom feed or entry.
 */
@Parcelize
data class Link(
    @field:SerializedName("rel") val rel: String? = null,
    @field:SerializedName("href") val href: String? = null,
    @field:SerializedName("title") val title: String? = null
) : Parcelable
