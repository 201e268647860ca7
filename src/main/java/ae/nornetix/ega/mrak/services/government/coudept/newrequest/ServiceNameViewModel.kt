/*
 * Exposes the two CourtsNewService calls to the UI by delegating straight to
 * ServiceNameRepository. It returns the repository's LiveData unchanged, so each call starts a new
 * request and yields its own LiveData.
 */
package ae.nornetix.ega.mrak.services.government.coudept.newrequest

import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CTSubmitServiceResponse
import ae.nornetix.ega.mrak.network.responses.coudept.RequestFormResponse

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import java.net.URISyntaxException

class ServiceNameViewModel(private var context: Context, private val repository: ServiceNameRepository) : ViewModel() {

    /**
     * Passes on the repository's URISyntaxException when the request path is malformed.
     */
    @Throws(URISyntaxException::class)
    fun callGetRequestFormApi(requestFormRequest: String): LiveData<Resource<RequestFormResponse>> {
        return repository.callGetRequestFormApi(requestFormRequest)
    }

    @Throws(URISyntaxException::class)
    fun callSubmitRequestApi(submitRequestApiRequest: String): LiveData<Resource<CTSubmitServiceResponse>> {
        return repository.callSubmitRequestApi(submitRequestApiRequest)
    }

}
