/*
 * Read-only holder for one auth code, its display name and its "__metadata" object, with every
 * value set by Gson from JSON.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.myCases.Metadata

import com.google.gson.annotations.SerializedName

class AuthCode {

    @SerializedName("__metadata")
    val metadata: Metadata? = null

    @SerializedName("AuthCode")
    val authCode: String? = null

    @SerializedName("AuthCodeName")
    val authCodeName: String? = null

}
