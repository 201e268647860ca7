/*
 * Hands request creation to the repository, passing the data string through unchanged and
 * returning the repository's LiveData.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestResponse
import ae.nornetix.ega.mrak.services.government.ppd.PPDRepository

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class RequestSummaryViewModel(private val repository: PPDRepository) : ViewModel() {
    fun createRequest(data: String): LiveData<CreateRequestResponse?> = repository.createRequest(data)
}
