package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so a missing key in the JSON leaves null.
 */
data class FilterResponseContent(
    @SerializedName("NameAR") val NameAR: String? = null,
    @SerializedName("NameEN") val NameEN: String? = null,
    @SerializedName("Id") val Id: String? = null)
