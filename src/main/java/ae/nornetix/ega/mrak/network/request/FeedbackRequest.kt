/*
 * Immutable body that pairs a mobile number with comment text and a rating sent as a String.
 */
package ae.nornetix.ega.mrak.network.request

import com.google.gson.annotations.SerializedName

data class FeedbackRequest(

    @SerializedName("mobile") private val mobile: String,
    @SerializedName("comments") private val comments: String,
    @SerializedName("rating") private val rating: String,
)
