/*
 * Immutable body for guest sign-in with a mobile number, language and device id, all of them
 * required.
 */
package ae.nornetix.ega.mrak.network.request

import com.google.gson.annotations.SerializedName

data class GuestSignInRequest(
    @SerializedName("mobileNo") private val mobileNo: String,
    @SerializedName("lang") private val lang: String,
    @SerializedName("deviceId") private val deviceId: String,

    )
