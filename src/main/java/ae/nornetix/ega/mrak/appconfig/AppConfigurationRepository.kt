/*
 * Passes an already-prepared request string straight to the API controller and returns its
 * LiveData, adding no caching or transformation of its own.
 */
package ae.nornetix.ega.mrak.appconfig

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.appconfig.AppConfigurationResponse

import androidx.lifecycle.LiveData

open class AppConfigurationRepository constructor(
    private val apiController: MobileFirstAPIController
) {
    fun callGetAppConfigurations(requestBody: String): LiveData<AppConfigurationResponse?> {
        return apiController.callGetAppConfigurationsApi(requestBody)
    }
}
