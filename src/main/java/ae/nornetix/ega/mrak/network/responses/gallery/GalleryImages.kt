package ae.nornetix.ega.mrak.network.responses.gallery

import com.google.gson.annotations.SerializedName

/**
 * The url may be null, so check it before loading an image.
 */
data class GalleryImages(
    @SerializedName("url")
    val url: String? = null,
)
