package ae.nornetix.ega.mrak.network.responses.services

import com.google.gson.annotations.SerializedName

/**
 * Each field maps to the JSON key in its annotation, so renaming a property leaves parsing
 * unchanged; the keys are case-sensitive, and "email" is lower-case.
 */
data class ServicesModel(
        @SerializedName("NameEn") var NameEn: String,
        @SerializedName("NameAr") var NameAr: String,
        @SerializedName("Phone") var Phone: String,
        @SerializedName("email") var email: String,
        @SerializedName("Coordinates") var Coordinates: String,
        @SerializedName("Image") var Image: String,
        @SerializedName("URL") var URL: String,
        @SerializedName("URLText") var URLText: String
)
