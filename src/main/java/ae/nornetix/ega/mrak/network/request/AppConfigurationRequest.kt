/*
 * Carries a settable user name and two fixed values.
 */
package ae.nornetix.ega.mrak.network.request

import java.util.Locale

class AppConfigurationRequest {
    var userName: String? = null
    /**
     * Locale.ENGLISH keeps the lowercase value "android" under any device locale.
     */
    val platfrom: String = "Android".lowercase(Locale.ENGLISH)
    val appVersion: String = "8.7"
}
