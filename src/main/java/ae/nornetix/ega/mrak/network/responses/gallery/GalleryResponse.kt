/*
 * Gallery reply whose JSON data array Gson decodes into images; both fields stay null if their
 * keys are absent.
 */
package ae.nornetix.ega.mrak.network.responses.gallery

import com.google.gson.annotations.SerializedName

data class GalleryResponse(
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,
    @SerializedName("data")
    val images: ArrayList<GalleryImages>? = null,
)
