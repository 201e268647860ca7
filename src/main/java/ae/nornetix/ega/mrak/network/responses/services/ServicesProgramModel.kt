/*
 * Gson-mapped content block holding English and Arabic body text, a header image, and a link with
 * its display text.
 */
package ae.nornetix.ega.mrak.network.responses.services

import com.google.gson.annotations.SerializedName

data class ServicesProgramModel(
        @SerializedName("Content1_en") var content1_en: String,
        @SerializedName("HeaderImage") var headerImage: String,
        @SerializedName("Content1_ar") var content1_ar: String,
        @SerializedName("URL") var url: String,
        @SerializedName("URLText") var urlText: String
)
