/*
 * Reply to an image upload, holding a result string and a success flag; either is null when its
 * key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class UploadImageResponse(
    @field:SerializedName("result")
    val result: String? = null,

    @field:SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null
)
