/*
 * Gson maps the configuration JSON onto these fields, with upgrade and notification details nested
 * inside appAccess. Non-null flags start as false, so a missing key reads as false.
 */
package ae.nornetix.ega.mrak.network.responses.appconfig

import com.google.gson.annotations.SerializedName

class AppConfigurationResponse {
    @SerializedName("showlivechat")
    val showLiveChat: Boolean = false

    @SerializedName("showtarrish")
    val showTarrish: Boolean = false

    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false

    @SerializedName("invalidClient")
    val isInvalidClient: Boolean = false

    /**
     * Nullable, so a missing key stays null instead of reading as false.
     */
    @SerializedName("changeNeed")
    val changeNeed: Boolean? = null

    @SerializedName("changeNeedAndroid")
    val changeNeedAndroid: Boolean = false

    @SerializedName("authentications")
    val authentications: List<String>? = null

    @SerializedName("appaccess")
    val appAccess: AppAccess? = null
}
