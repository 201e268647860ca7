/*
 * Gson model for a priority option, with each field read from the JSON key named in its
 * SerializedName annotation.
 */
package ae.nornetix.ega.mrak.tarrish

import com.google.gson.annotations.SerializedName

class Priority {
    @SerializedName("isApplied")
    var isApplied: Boolean = false
    @SerializedName("isSelected")
    var isSelected: Boolean = false
    @SerializedName("NameAr")
    val nameAr: String? = null
    @SerializedName("NameEn")
    val nameEn: String? = null
    @SerializedName("value")
    val value: String? = null
}
