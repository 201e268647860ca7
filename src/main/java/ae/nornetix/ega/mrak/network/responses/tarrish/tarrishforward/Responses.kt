/*
 * One item of an ActionItemsResponse list, holding an id with en, ar and plain name strings.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish.tarrishforward

import com.google.gson.annotations.SerializedName

/**
 * Only name is a var, so it alone can be reassigned after parsing.
 */
data class Responses(

    @field:SerializedName("id")
    val id: Int? = null,

    @field:SerializedName("enName")
    val enName: String? = null,

    @field:SerializedName("arName")
    val arName: String? = null,

    @field:SerializedName("name")
    var name: String? = null
)
