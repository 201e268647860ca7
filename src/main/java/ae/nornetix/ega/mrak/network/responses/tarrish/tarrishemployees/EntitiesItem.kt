/*
 * Gson model for one receiver, with its id, type, department ids and display names in ar and en
 * variants; every parameter has a default, so missing keys read null.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish.tarrishemployees

import com.google.gson.annotations.SerializedName

data class EntitiesItem(

    var selected: Boolean = false,

    @SerializedName("receiverName")
    val receiverName: String? = null,

    @SerializedName("arParentDeptDisplayName")
    val arParentDeptDisplayName: String? = null,

    @SerializedName("deptId")
    val deptId: Int? = null,

    @SerializedName("isPrimaryDept")
    val isPrimaryDept: Any? = null,

    @SerializedName("arDisplayName")
    val arDisplayName: String? = null,

    @SerializedName("arMainDeptDisplayName")
    val arMainDeptDisplayName: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("enParentDeptDisplayName")
    val enParentDeptDisplayName: String? = null,

    @SerializedName("mainDeptId")
    val mainDeptId: Int? = null,

    @SerializedName("enMainDeptDisplayName")
    val enMainDeptDisplayName: String? = null,

    @SerializedName("arDeptDisplayName")
    val arDeptDisplayName: String? = null,

    @SerializedName("enDisplayName")
    val enDisplayName: String? = null,

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("enDeptDisplayName")
    val enDeptDisplayName: String? = null,

    @SerializedName("parentDeptId")
    val parentDeptId: Int? = null
)
