/*
 * Gson fills these fields from the "appaccess" JSON object; each field starts null, so an absent
 * key stays null.
 */
package ae.nornetix.ega.mrak.network.responses.appconfig

import com.google.gson.annotations.SerializedName

class AppAccess {
    @SerializedName("upgradeType")
    var upgradeType: String? = null

    @SerializedName("appupgrades")
    val appUpgrade: AppUpgrade? = null

    @SerializedName("appnotifications")
    val appNotification: AppNotification? = null

    @SerializedName("value")
    val value: Boolean? = null
}
