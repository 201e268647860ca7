/*
 * Wraps one case in a reply envelope whose status code and reason stay null when absent, while
 * isSuccessful falls back to false.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Reply of SAPMService/getPPCaseDetails; the case sits under "d" like the other SAPMService
 * replies.
 */
@Parcelize
data class PPCaseDetails(
    @SerializedName("statusCode") val statusCode: Int? = null,
    @SerializedName("d") val data: PPCaseDetailsData? = null,
    @SerializedName("isSuccessful") val isSuccessful: Boolean = false,
    @SerializedName("statusReason") val statusReason: String? = null
) : Parcelable

/**
 * A single case object rather than a list; every value, the year included, is read as a nullable
 * String under its exact upper-case key, so a missing key leaves null.
 */
@Parcelize
data class PPCaseDetailsData(
    @SerializedName("CASE_NUMBER") val CASE_NUMBER: String? = null,
    @SerializedName("CASE_YEAR") val CASE_YEAR: String? = null,
    @SerializedName("CASE_TYPE") val CASE_TYPE: String? = null,
    @SerializedName("CATEGORY_TXT") val CATEGORY_TXT: String? = null,
    @SerializedName("PRODUCT_ID") val PRODUCT_ID: String? = null,
    @SerializedName("DESCRIPTION") val DESCRIPTION: String? = null,
    @SerializedName("PAYER_NAME") val PAYER_NAME: String? = null,
    @SerializedName("BP_APPLICANT") val BP_APPLICANT: String? = null,
    @SerializedName("KBETR") val KBETR: String? = null
) : Parcelable
