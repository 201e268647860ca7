/*
 * One relationship-type row; @field: puts each SerializedName on the backing field, and "id" and
 * "ID" stay separate.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

data class TblFamilyRelationshipItem(

    @field:SerializedName("RELATION_TYPE")
    val rELATIONTYPE: String? = null,

    @field:SerializedName("id")
    val id: String? = null,

    @field:SerializedName("ID")
    val iD: String? = null,

    @field:SerializedName("rowOrder")
    val rowOrder: String? = null,
    var select:Boolean=false
) {
    /**
     * The template renders a missing type as "null".
     */
    override fun toString(): String = "$rELATIONTYPE"
}
