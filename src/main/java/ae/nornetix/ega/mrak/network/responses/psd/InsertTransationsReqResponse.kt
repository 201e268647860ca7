/*
 * Gson model for an insert reply, whose result arrives as a plain string rather than an object.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

data class InsertTransationsReqResponse(
    @SerializedName("InsertTransationsReqResult")
    val insertTransationsReqResult: String? = null,
    @SerializedName("xmlns")
    val xmlns: String? = null
)
