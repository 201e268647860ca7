/*
 * Passes address calls through to PSDRepository. Posting sends the caller's request body
 * unchanged, while reading builds its own encrypted request from the stored user.
 */
package ae.nornetix.ega.mrak.services.government.psd.indservice

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.request.psd.PostAddressRequest
import ae.nornetix.ega.mrak.network.responses.psd.PSDAddress
import ae.nornetix.ega.mrak.network.responses.psd.UserAddressResponse
import ae.nornetix.ega.mrak.services.government.psd.PSDRepository

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

/**
 * Saves a new address and reads the signed-in user's saved addresses.
 */
class PSDAddressViewModel(private val repository: PSDRepository) : ViewModel() {

    fun callPostUserAddress(requestBody: String): LiveData<UserAddressResponse?> {
        return repository.callPostUserAddress(requestBody)
    }

    fun callGetUserAddress(): LiveData<PSDAddress?> {
        return repository.callGetUserAddress(prepareGetUserAddressRequest())
    }

    private fun prepareGetUserAddressRequest(): String {
        // If the encrypted request comes back null, an empty string goes to the repository
        // instead.
        return ApiRequestCreator.createEncryptedRequest(PostAddressRequest().apply {
            // With no stored user the id becomes an empty string and the name null, and the
            // request is still sent.
            userId = LocalStore.getUser()?.userId ?: ""
            userName = LocalStore.getUser()?.screenName
        }) ?: ""
    }
}
