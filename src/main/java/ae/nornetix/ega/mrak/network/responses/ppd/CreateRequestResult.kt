/*
 * Gson reads responseString as a nested RequestData object, not as text.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class CreateRequestResult(
    @SerializedName("responseString") val responseString : RequestData? = null
)
