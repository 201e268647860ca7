/*
 * Gson target for one schema column entry; minOccurs and the type attributes stay raw strings, so
 * any numeric or type meaning must be parsed by the caller.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

data class ElementItem(
    @SerializedName("complexType")
    val complexType: ComplexType? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("REFCursorName")
    val rEFCursorName: String? = null,
    @SerializedName("OraDbType")
    val oraDbType: String? = null,
    @SerializedName("minOccurs")
    val minOccurs: String? = null,
    @SerializedName("type")
    val type: String? = null
)
