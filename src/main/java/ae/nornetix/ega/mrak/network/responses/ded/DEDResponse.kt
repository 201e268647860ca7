/*
 * Generic Gson envelope with the same status fields as DEDMyCasesResponse, where the type of
 * responseContent is chosen by the caller.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

class DEDResponse<T> {
    @SerializedName("errorMessage")
    val errorMessage: String? = null

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false

    @SerializedName("responseCode")
    var responseCode: String? = null

    /**
     * Gson can only build T when it is given the full generic type. With an erased type it falls
     * back to maps.
     */
    @SerializedName("responseContent")
    val responseContent: T? = null

    @SerializedName("responseDescription")
    val responseDescription: String? = null

    @SerializedName("statusCode")
    var statusCode: Int = 0
}
