/*
 * Carries a suggestion or complaint submission as five text fields, which Gson serializes under
 * the JSON key named in each annotation.
 */
package ae.nornetix.ega.mrak.network.request

import com.google.gson.annotations.SerializedName

data class SuggCompRequest(
    @SerializedName("name")
    private val name: String,
    @SerializedName("email")
    private val email: String,
    @SerializedName("mobile")
    private val mobile: String,
    @SerializedName("image")
    private val image: String,
    @SerializedName("comment")
    private val comment: String
)
