/*
 * Leaf of the AboutEGAResponse tree: English and Arabic names and descriptions plus a HeaderImg
 * string, each null when its key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.aboutega

import com.google.gson.annotations.SerializedName

data class ListItem(

    @field:SerializedName("DescEn")
    val descEn: String? = null,

    @field:SerializedName("NameEn")
    val nameEn: String? = null,

    @field:SerializedName("DescAr")
    val descAr: String? = null,

    @field:SerializedName("HeaderImg")
    val headerImg: String? = null,

    @field:SerializedName("NameAr")
    val nameAr: String? = null
)
