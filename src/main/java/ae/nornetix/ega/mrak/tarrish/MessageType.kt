/*
 * Holds one message type read by Gson from the keys Value, NameEn and NameAr, which have private
 * setters, plus selection and applied flags that callers may change.
 */
package ae.nornetix.ega.mrak.tarrish

import com.google.gson.annotations.SerializedName

class MessageType {
    @SerializedName("Value")
    var value: String? = null
        private set

    @SerializedName("NameEn")
    var nameEn: String? = null
        private set

    @SerializedName("NameAr")
    var nameAr: String? = null
        private set

    @SerializedName("isSelected")
    var isSelected: Boolean = false

    @SerializedName("isApplied")
    var isApplied: Boolean = false
}
