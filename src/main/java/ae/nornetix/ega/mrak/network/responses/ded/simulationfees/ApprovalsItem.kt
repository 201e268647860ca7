/*
 * Gson model for one required approval, with English and Arabic names and issuing entity. Notes is
 * typed Any, so Gson keeps whatever JSON shape arrives.
 */
package ae.nornetix.ega.mrak.network.responses.ded.simulationfees

import com.google.gson.annotations.SerializedName

data class ApprovalsItem(

    @SerializedName("ExternalEntityAr")
    val externalEntityAr: String? = null,

    @SerializedName("NameEn")
    val nameEn: String? = null,

    @SerializedName("ExternalEntityEn")
    val externalEntityEn: String? = null,

    @SerializedName("Notes")
    val notes: Any? = null,

    @SerializedName("NameAr")
    val nameAr: String? = null
)
