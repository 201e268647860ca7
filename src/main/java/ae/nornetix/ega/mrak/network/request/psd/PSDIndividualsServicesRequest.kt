/*
 * Carries the form data of an individual's service application as one JSON request body. Each
 * property is written under the key given in its SerializedName annotation, and the body holds
 * lists of PSDAttachment and SubService objects alongside the plain text fields.
 */
package ae.nornetix.ega.mrak.network.request.psd

import ae.nornetix.ega.mrak.network.responses.psd.SubService
import ae.nornetix.ega.mrak.services.PSDAttachment

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a caller names only the fields it has.
 * fullNameEn goes out as fullnameEN and fullNameAr as fullnameAR, and latitude and longitude are
 * kept as text. Only subServicesList is a var, so it can be set after construction, while other
 * fields change only through copy().
 */
data class PSDIndividualsServicesRequest(
    @SerializedName("transactionDetails") val transactionDetails: String? = null,
    @SerializedName("selectedRelation") val selectedRelation: String? = null,
    @SerializedName("mobileNumber") val mobileNumber: String? = null,
    @SerializedName("applicantAddress") val applicantAddress: String? = null,
    @SerializedName("latitude") val latitude: String? = null,
    @SerializedName("applicantName") val applicantName: String? = null,
    @SerializedName("fullnameEN") val fullNameEn: String? = null,
    @SerializedName("fullnameAR") val fullNameAr: String? = null,
    @SerializedName("userName") val userName: String? = null,
    @SerializedName("selectedArea") val selectedArea: String? = null,
    @SerializedName("transType") val transType: String? = null,
    @SerializedName("emiratesId") val emiratesId: String? = null,
    @SerializedName("gender") val gender: String? = null,
    @SerializedName("dob") val dob: String? = null,
    @SerializedName("expirydate") val expirydate: String? = null,
    @SerializedName("areaListDescEN") val areaListDescEN: String? = null,
    @SerializedName("lang") val lang: String? = null,
    @SerializedName("attachmentsSet") val attachmentsSet: List<PSDAttachment>? = null,
    @SerializedName("longitude") val longitude: String? = null,
    @SerializedName("subServicesList") var subServicesList: List<SubService>? = null,
)
