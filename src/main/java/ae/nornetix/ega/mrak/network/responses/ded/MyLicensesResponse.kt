/*
 * Maps the same reply envelope from JSON, but binds responseContent to myLicensesList and, unlike
 * MyFinesResponse, is not parcelable.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

data class MyLicensesResponse(
    @SerializedName("statusCode") val statusCode: Int? = null,
    @SerializedName("responseCode") val responseCode: String? = null,
    @SerializedName("isSuccessful") val isSuccessful: Boolean? = null,
    @SerializedName("responseContent") val myLicensesList: ArrayList<MyLicense>? = null
)
