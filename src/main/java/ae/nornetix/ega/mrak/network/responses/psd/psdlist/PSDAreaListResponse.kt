/*
 * Holds a Gson-parsed reply whose area items arrive under the JSON key Transactions, with a
 * success flag and status code.
 */
package ae.nornetix.ega.mrak.network.responses.psd.psdlist

import com.google.gson.annotations.SerializedName

data class PSDAreaListResponse(

        @field:SerializedName("Transactions")
        val data: ArrayList<AreaItem>? = null,

        @field:SerializedName("isSuccessful")
        val isSuccessful: Boolean? = null,

        @field:SerializedName("statusCode")
        val statusCode: Int? = null
)
