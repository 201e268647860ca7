/*
 * Maps a user record from the JSON keys LANGUAGE, BP, BpName and USER. Each value is null when its
 * key is missing.
 */
package ae.nornetix.ega.mrak.network.responses.ppd

import com.google.gson.annotations.SerializedName

data class PPUserData(
        @SerializedName("LANGUAGE") val LANGUAGE: String? = null,
        @SerializedName("BP") val BP: String? = null,
        @SerializedName("BpName") val bpName: String? = null,
        @SerializedName("USER") val USER: String? = null
)
