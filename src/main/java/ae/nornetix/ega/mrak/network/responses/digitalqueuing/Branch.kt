/*
 * Gson model of one branch: a public id, Arabic and English names, and a list of coordinates, each
 * null when absent.
 */
package ae.nornetix.ega.mrak.network.responses.digitalqueuing

import com.google.gson.annotations.SerializedName

/**
 * <p>
 * API Response.
 */
class Branch {

    @SerializedName("publicId")
    val publicId: String? = null

    @SerializedName("branchNameAr")
    val branchNameAr: String? = null

    @SerializedName("branchNameEn")
    val branchNameEn: String? = null

    @SerializedName("coordinates")
    val coordinates: List<Double>? = null
}
