/*
 * Gson model for one inbox-message filter option, holding its Arabic and English names, a value
 * and selection flags.
 */
package ae.nornetix.ega.mrak.tarrish

import com.google.gson.annotations.SerializedName

class InboxMessage {
    @SerializedName("NameAr")
    val nameAr: String? = null
    @SerializedName("NameEn")
    val nameEn: String? = null
    @SerializedName("Value")
    val value: String? = null

    @SerializedName("isSelected")
    var isSelected: Boolean = false

    @SerializedName("isApplied")
    var isApplied: Boolean = false

}
