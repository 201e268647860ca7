/*
 * Holds one activity's fees for large, small and medium vendors, with its key and names in English
 * and Arabic. Every value is nullable and stays null when absent from the JSON.
 */
package ae.nornetix.ega.mrak.network.responses.epda

import com.google.gson.annotations.SerializedName

data class FeeInquiry (
    @SerializedName("largeVendorValue") val largeVendorValue: Float? = null,
    @SerializedName("smallVendorValue") val smallVendorValue: Float? = null,
    @SerializedName("mediumVendorValue") val mediumVendorValue: Float? = null,


    @SerializedName("activityKey") val activityKey: String? = null,
    @SerializedName("activityName_ar") val activityNameAr: String? = null,
    @SerializedName("activityName") val activityName: String? = null
)
