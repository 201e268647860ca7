/*
 * Immutable request body for a customs report, built in one call with named arguments because
 * every field defaults to null; Gson maps each property to its annotated key.
 */
package ae.nornetix.ega.mrak.network.request.cusdept

import com.google.gson.annotations.SerializedName

/**
 * Being a data class, it gains equals, hashCode, copy and toString over all thirteen properties,
 * including both Base64 attachment strings.
 */
data class CustomsServicesRequest(
    @SerializedName("comments")
    val comments: String? = null,
    @SerializedName("contactCustoms")
    val contactCustoms: String? = null,
    @SerializedName("subject")
    val subject: String? = null,
    @SerializedName("mobileNumber")
    val mobileNumber: String? = null,
    @SerializedName("attachmentOneBase64")
    val attachmentOneBase64: String? = null,
    @SerializedName("locale")
    val locale: String? = null,
    @SerializedName("attachmentTwoName")
    val attachmentTwoName: String? = null,
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("attachmentOneName")
    val attachmentOneName: String? = null,
    @SerializedName("attachmentTwoBase64")
    val attachmentTwoBase64: String? = null,
    @SerializedName("reportType")
    val reportType: String? = null,
    @SerializedName("userEmail")
    val userEmail: String? = null,
    @SerializedName("userName")
    val userName: String? = null
)
