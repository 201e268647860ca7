/*
 * Gives the settings screens a view model that passes each request straight to
 * TarrishSettingRepository. It returns the repository's MutableLiveData as is, so callers observe
 * results without this class holding state of its own. Every call takes the user's username and
 * password and forwards them unchanged together with any call-specific values.
 */
package ae.nornetix.ega.mrak.tarrish

import ae.nornetix.ega.mrak.network.responses.signin.TarrishObject
import ae.nornetix.ega.mrak.network.responses.signin.User
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishassistants.TarrishAssistantsResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishemployees.TarrishEmployeesResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishsettings.TarrishSettingsResponse
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The repository is a public var, so it can be swapped after construction. Calls made after the
 * swap go to the new repository.
 */
class TarrishSettingViewModel(var repository: TarrishSettingRepository) : ViewModel() {

    /**
     * Unlike the other calls, username and password may be null here; nulls are passed on to the
     * repository as they are.
     */
    fun callTarrishUpdateProfile(
        username: String?,
        password: String?
    ): MutableLiveData<TarrishObject> {
        return repository.callTarrishUpdateProfile(username, password)
    }

    /**
     * keySearch is forwarded as given, with no trimming or empty check here.
     */
    fun callTarrishAssistants(
        username: String,
        password: String,
        keySearch: String
    ): MutableLiveData<TarrishAssistantsResponse> {
        return repository.callTarrishAssistants(username, password, keySearch)
    }

    fun callTarrishEmployees(
        username: String,
        password: String,
        keySearch: String
    ): MutableLiveData<TarrishEmployeesResponse> {
        return repository.callTarrishEmployees(username, password, keySearch)
    }

    fun callTarrishSettings(
        username: String,
        password: String
    ): MutableLiveData<TarrishSettingsResponse> {
        return repository.callTarrishSettings(username, password)
    }

    /**
     * The whole integer list is passed in one call rather than one request per value.
     */
    fun callTarrishSetAssistants(
        assistantList: ArrayList<Int>,
        username: String,
        password: String
    ): MutableLiveData<User> {
        return repository.callTarrishSetAssistants(assistantList, username, password)
    }

    /**
     * Both setter calls yield LiveData of User rather than a settings-type response, so observers
     * receive a user object.
     */
    fun callTarrishSetEmployees(
        delegateUsername: String,
        username: String,
        password: String
    ): MutableLiveData<User> {
        return repository.callTarrishSetEmployees(delegateUsername, username, password)
    }
}
