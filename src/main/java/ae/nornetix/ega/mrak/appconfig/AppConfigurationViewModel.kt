/*
 * Builds the app configuration request for the stored user, encrypts it, and hands the resulting
 * string to the repository, whose LiveData the caller observes.
 */
package ae.nornetix.ega.mrak.appconfig

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.request.AppConfigurationRequest
import ae.nornetix.ega.mrak.network.responses.appconfig.AppConfigurationResponse

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class AppConfigurationViewModel constructor(val repository: AppConfigurationRepository) : ViewModel(){
    fun callGetAppConfigurations(): LiveData<AppConfigurationResponse?> = repository.callGetAppConfigurations(prepareAppConfigurationApiRequest())

    private fun prepareAppConfigurationApiRequest(): String {
        val configurationRequest = AppConfigurationRequest()
        configurationRequest.userName = LocalStore.getUser()?.screenName
        // If encryption returns null, an empty string is sent so the repository always gets a
        // non-null body; with no stored user, userName stays null.
        return ApiRequestCreator.createEncryptedRequest(configurationRequest) ?: ""
    }
}
