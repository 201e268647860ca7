/*
 * Wraps TarrishMobileFirstAPIController for the Tarrish settings feature. Each method forwards its
 * arguments unchanged and returns the controller's MutableLiveData, so callers observe the network
 * result directly. The repository adds no caching or state of its own.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.network.TarrishMobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.signin.TarrishObject
import ae.nornetix.ega.mrak.network.responses.signin.User
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishassistants.TarrishAssistantsResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishemployees.TarrishEmployeesResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishsettings.TarrishSettingsResponse
import androidx.lifecycle.MutableLiveData

/**
 * The injected controller is the only dependency and the only state.
 */
class TarrishSettingRepository(private val mobileFirstAPIController: TarrishMobileFirstAPIController) {

    /**
     * keySearch is passed through as given; the assistants and employees lookups share the
     * argument order username, password, then search key.
     */
    fun callTarrishAssistants(username: String, password: String, keySearch: String): MutableLiveData<TarrishAssistantsResponse> {
        return mobileFirstAPIController.callTarrishAssistants(username, password, keySearch)
    }

    fun callTarrishEmployees(username: String, password: String, keySearch: String): MutableLiveData<TarrishEmployeesResponse> {
        return mobileFirstAPIController.callTarrishEmployees(username, password, keySearch)
    }

    fun callTarrishSettings(username: String, password: String): MutableLiveData<TarrishSettingsResponse> {
        return mobileFirstAPIController.callTarrishSettings(username, password)
    }

    /**
     * Unlike the reads, both set calls put the payload first and the credentials after, and both
     * return a User LiveData.
     */
    fun callTarrishSetAssistants(assistantList: ArrayList<Int>, username: String, password: String): MutableLiveData<User> {
        return mobileFirstAPIController.callTarrishSetAssistants(assistantList, username, password)
    }

    fun callTarrishSetEmployees(delegateUsername: String, username: String, password: String): MutableLiveData<User> {
        return mobileFirstAPIController.callTarrishSetEmployees(delegateUsername, username, password)
    }

    /**
     * This is the only method taking nullable credentials, and it returns a TarrishObject LiveData
     * rather than a response wrapper.
     */
    fun callTarrishUpdateProfile(username: String?, password: String?): MutableLiveData<TarrishObject> {
        return mobileFirstAPIController.callTarrishUpdateProfile(username, password)
    }
}
