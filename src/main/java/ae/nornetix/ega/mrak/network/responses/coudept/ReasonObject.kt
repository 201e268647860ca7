/*
 * Gson model for one entry, reading ID, Key, NameAr, NameEn and Price as strings.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable and stay null when their keys are absent.
 */
data class ReasonObject(

    @field:SerializedName("ID")
    val ID: String? = null,

    @field:SerializedName("Key")
    val Key: String? = null,

    @field:SerializedName("NameAr")
    val nameAr: String? = null,

    @field:SerializedName("NameEn")
    val nameEn: String? = null,

    @field:SerializedName("Price")
    val Price: String? = null
)
