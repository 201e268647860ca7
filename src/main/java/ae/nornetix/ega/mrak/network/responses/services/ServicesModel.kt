/*
 * Gson-mapped entry with bilingual names, phone, email, coordinates, an image, and a link with its
 * display text.
 */
package ae.nornetix.ega.mrak.network.responses.services

import com.google.gson.annotations.SerializedName

/**
 * All fields are non-null Strings, yet Gson can still leave one null when its JSON key is absent.
 */
data class ServicesModel(
        @SerializedName("NameEn") var nameEn: String,
        @SerializedName("NameAr") var nameAr: String,
        @SerializedName("Phone") var phone: String,
        @SerializedName("email") var email: String,
        @SerializedName("Coordinates") var Coordinates: String,
        @SerializedName("Image") var image: String,
        @SerializedName("URL") var url: String,
        @SerializedName("URLText") var urlText: String
)
