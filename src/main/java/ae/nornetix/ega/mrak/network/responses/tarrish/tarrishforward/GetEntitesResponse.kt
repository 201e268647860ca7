/*
 * Wraps a status code, a reason and a success flag together with a list of EntitesResponse items.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish.tarrishforward

import com.google.gson.annotations.SerializedName

/**
 * Because entities has no default, building this class in code requires passing a list.
 */
data class GetEntitesResponse(

    @field:SerializedName("statusCode")
    val statusCode: Int? = null,

    @field:SerializedName("statusReason")
    val statusReason: String? = null,

    @field:SerializedName("isSuccessful")
    val isSuccessful: Boolean? = null,

    @field:SerializedName("entities")
    var entities: ArrayList<EntitesResponse>
)
