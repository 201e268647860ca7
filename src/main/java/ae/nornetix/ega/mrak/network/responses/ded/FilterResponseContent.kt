/*
 * Gson maps the capitalised keys NameAR, NameEN and Id onto nullable strings, which stay null when
 * absent.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

data class FilterResponseContent(
    @SerializedName("NameAR") val nameAR: String? = null,
    @SerializedName("NameEN") val nameEN: String? = null,
    @SerializedName("Id") val id: String? = null)
