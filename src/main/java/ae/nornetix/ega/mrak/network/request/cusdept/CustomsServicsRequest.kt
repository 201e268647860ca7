/*
 * Immutable Gson request body for a customs service message, carrying up to two attachments, each
 * as a file name paired with its Base64 content.
 */
package ae.nornetix.ega.mrak.network.request.cusdept

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String that defaults to null, so callers pass only the values they
 * have; by default Gson leaves null fields out of the JSON.
 */
data class CustomsServicsRequest(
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
    val attachmentTwoBase64: String? = null
)
