/*
 * Gson envelope for activity filter options: success flag, status code and a FilterResponseContent
 * list, each null when the key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

data class FilterActivityResponse(
    @SerializedName("isSuccessful") val isSuccessful: Boolean? = null,
    @SerializedName("statusCode") val statusCode: Int? = null,
    @SerializedName("responseContent") val responseContent: ArrayList<FilterResponseContent>? = null
)
