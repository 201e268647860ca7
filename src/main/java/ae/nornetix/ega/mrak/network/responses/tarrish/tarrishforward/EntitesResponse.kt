/*
 * Describes one entity from a JSON reply, with paired en and ar display names for itself, its
 * department and its parent department, plus an id and a receiver name.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish.tarrishforward

import com.google.gson.annotations.SerializedName

/**
 * Gson matches each field by the key in its SerializedName annotation rather than by the Kotlin
 * name, and unset keys remain null.
 */
data class EntitesResponse(

    @field:SerializedName("arDeptDisplayName")
    val arDeptDisplayName: String? = null,

    @field:SerializedName("enDeptDisplayName")
    val enDeptDisplayName: String? = null,

    @field:SerializedName("enParentDeptDisplayName")
    val enParentDeptDisplayName: String? = null,

    @field:SerializedName("arParentDeptDisplayName")
    val arParentDeptDisplayName: String? = null,

    @field:SerializedName("enDisplayName")
    val enDisplayName: String? = null,

    @field:SerializedName("arDisplayName")
    val arDisplayName: String? = null,

    @field:SerializedName("id")
    val id: Int? = null,

    @field:SerializedName("receiverName")
    val receiverName: String? = null
)
