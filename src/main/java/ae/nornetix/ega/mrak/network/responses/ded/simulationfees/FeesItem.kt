/*
 * Gson model for one fee line. Number, amount, total and quantity all stay strings, so callers
 * must parse them before doing any arithmetic.
 */
package ae.nornetix.ega.mrak.network.responses.ded.simulationfees

import com.google.gson.annotations.SerializedName

data class FeesItem(

    @SerializedName("Number")
    val number: String? = null,

    @SerializedName("Amount")
    val amount: String? = null,

    @SerializedName("Total")
    val total: String? = null,

    @SerializedName("Quantity")
    val quantity: String? = null,

    @SerializedName("Name")
    val name: String? = null
)
