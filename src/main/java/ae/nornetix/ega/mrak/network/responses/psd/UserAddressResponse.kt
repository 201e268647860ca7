/*
 * Gson fills a status code, a string result and a success flag from JSON; missing keys leave
 * nulls.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import com.google.gson.annotations.SerializedName

data class UserAddressResponse(
        @SerializedName("statusCode")
        val statusCode: Int? = null,

        @SerializedName("result")
        val result: String? = null,

        @SerializedName("isSuccessful")
        val isSuccessful: Boolean? = null)
