/*
 * One group with English and Arabic names and its ListItem children; the JSON keys are
 * capitalised, so SerializedName maps them to camelCase properties.
 */
package ae.nornetix.ega.mrak.network.responses.aboutega

import com.google.gson.annotations.SerializedName

data class DataItem(

    @field:SerializedName("NameEn")
    val nameEn: String? = null,

    @field:SerializedName("list")
    val list: List<ListItem?>? = null,

    @field:SerializedName("NameAr")
    val nameAr: String? = null
)
