/*
 * One area row; "id" and "ID" map to separate fields, and select starts false.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

data class TblAreaItem(
    @SerializedName("AREA_NAME")
    val aREANAME: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("ID")
    val iD: String? = null,
    @SerializedName("rowOrder")
    val rowOrder: String? = null,
    var select:Boolean = false
) {
    /**
     * A null name prints as the text "null".
     */
    override fun toString(): String {
        return aREANAME.toString()
    }
}
