package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

/**
 * select is local UI state, not read from JSON.
 */
data class Data(
    @SerializedName("client") val client : String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("langu") val langu : String? = null,
    @SerializedName("case_type") val case_type : String? = null,
    var select: Boolean = false
)
{
    /**
     * Lets UI lists show the case type; a null case_type is rendered as the text "null".
     */
    override fun toString(): String {
        return "${case_type.toString()}"
    }

}
