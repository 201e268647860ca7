/*
 * One gallery image URL, made Parcelable by Parcelize so it can travel in Android bundles.
 */
package ae.nornetix.ega.mrak.network.responses.gallery

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GalleryImages(
    @SerializedName("url")
    val url: String? = null,
) : Parcelable
