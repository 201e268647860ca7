/*
 * Gson envelope for a cases request: success flag, codes, messages and a list of content blocks.
 * Any field missing from the JSON keeps its initializer, such as false, 0 or null.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

class DEDMyCasesResponse {
    @SerializedName("errorMessage")
    val errorMessage: String? = null

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false

    @SerializedName("responseCode")
    var responseCode: String? = null

    @SerializedName("responseContent")
    val responseContent: List<DEDMyCasesResponseContent>? = null

    @SerializedName("responseDescription")
    val responseDescription: String? = null

    @SerializedName("statusCode")
    var statusCode: Int = 0
}
