/*
 * Gson target for one schema element: its name, string-valued flags, and a nested complexType
 * definition.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

data class Element(
    @SerializedName("IsDataSet")
    val isDataSet: String? = null,
    @SerializedName("complexType")
    val complexType: ComplexType? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("UseCurrentLocale")
    val useCurrentLocale: String? = null
)
