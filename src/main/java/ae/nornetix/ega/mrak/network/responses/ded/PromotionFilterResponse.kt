/*
 * Holds the promotion filter reply parsed by Gson: a success flag and an optional result.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

data class PromotionFilterResponse (
    @field:SerializedName("isSuccessful") val isSuccessful : Boolean ?= false,
    @field:SerializedName("result") val result : PromotionsFilterResult ?= null
)
