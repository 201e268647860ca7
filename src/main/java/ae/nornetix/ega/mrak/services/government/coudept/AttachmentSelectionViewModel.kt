/*
 * Forwards an encrypted create-service request string to CourtsRepository and returns the
 * repository's LiveData result unchanged.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class AttachmentSelectionViewModel(private val repository: CourtsRepository) : ViewModel() {

    fun callCreateRequestApi(createServiceRequest: String): LiveData<Resource<CreateServiceResponse>> =
        repository.callCreateRequestApi(createServiceRequest)
}
