/*
 * Thin ViewModel that forwards an already built request string to CourtsRepository and hands back
 * its LiveData.
 */
package ae.nornetix.ega.mrak.services.government.coudept.recordrequest

import ae.nornetix.ega.mrak.network.responses.coudept.CreateRequestNoCaseResponse
import ae.nornetix.ega.mrak.services.government.coudept.CourtsRepository

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

/**
 * Sends the no-case record request (SAPMService/createCCRequest) built by the summary screen.
 */
class NoCaseRequestSummaryViewModel(private val repository: CourtsRepository) : ViewModel() {

    /**
     * Caches nothing, so each call returns whatever LiveData the repository creates for that call.
     */
    fun createRequest(data: String): LiveData<CreateRequestNoCaseResponse> {
        return repository.callCreateRequestForNoCase(data)
    }
}
