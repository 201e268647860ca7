/*
 * Gson-mapped envelope: an optional success flag plus the "data" list of ServicesData groups typed
 * by T.
 */
package ae.nornetix.ega.mrak.network.responses.services

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class ServicesResponse<T>(
        @SerializedName("isSuccessful") val isSuccessful: Boolean?=null,
        @SerializedName("data") val servicesData: ArrayList<ServicesData<T>>
)
