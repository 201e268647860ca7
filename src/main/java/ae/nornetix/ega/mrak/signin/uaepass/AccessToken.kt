/*
 * Holds the access token and token type that Gson reads from the access_token and token_type keys.
 */
package ae.nornetix.ega.mrak.signin.uaepass

import com.google.gson.annotations.SerializedName

data class AccessToken(
    @SerializedName("access_token")
    val accessToken: String = "",

    @SerializedName("token_type")
    val tokenType: String = ""
)
