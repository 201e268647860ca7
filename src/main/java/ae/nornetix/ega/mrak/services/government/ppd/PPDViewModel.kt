/*
 * Requests authorization codes for the signed-in user through PPDDeptRepository. prepareRequest
 * builds a request holding the stored user's BP number and encrypts it, and the result feeds the
 * repository call.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.courts.CTAuthCodeRequest
import ae.nornetix.ega.mrak.network.responses.coudept.AuthCode
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class PPDViewModel(
    private val context: Context,
    private val repository: PPDDeptRepository
) : ViewModel() {

    fun callGetAuthorizationCodeApi(): LiveData<Resource<PPDResponse<List<AuthCode>>>> {
        return repository.callGetAuthorizationCodeApi(prepareRequest())
    }

    /**
     * When no user is stored, bpNumber stays null and the request is still encrypted and sent.
     */
    private fun prepareRequest(): String {
        val request = CTAuthCodeRequest()

        val user = LocalStore.getUser()
        request.bpNumber = user?.bpNumber

        val encryptedRequest = ApiRequestCreator.createEncryptedRequest(request)

        // If encryption returns null, an empty string is sent in place of null.
        return encryptedRequest ?: ""
    }
}
