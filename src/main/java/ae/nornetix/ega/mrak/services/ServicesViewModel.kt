/*
 * Gives screens the repository's three data calls by forwarding each call and returning the
 * repository's LiveData as is. It holds no state and caches nothing, so calling a method again
 * asks the repository again instead of reusing an earlier result.
 */
package ae.nornetix.ega.mrak.services

import ae.nornetix.ega.mrak.network.responses.busandemp.html.ItemResponse
import ae.nornetix.ega.mrak.network.responses.iscontent.InformationSecurityResponse
import ae.nornetix.ega.mrak.network.responses.services.ServicesResponse

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class ServicesViewModel(private val repository: ServicesRepository) : ViewModel() {

    fun <T> getServicesData(
        serviceName: String, servicetype: String, modelClass: Class<T>
    ): LiveData<ServicesResponse<T>?> {
        return repository.getServicesData(serviceName, servicetype, modelClass)
    }

    fun businessAndEmployment(name: String): LiveData<ItemResponse?> {
        return repository.getBusinessAndEmployment(name)
    }

    fun getISContent(): LiveData<InformationSecurityResponse?> {
        return repository.getISContent()
    }
}
