/*
 * Gives screens a LiveData view of CourtsRepository's court-service calls, passing each request
 * body through unchanged. Apart from the repository, it holds only three MutableLiveData slots for
 * category, service and file-type selections.
 */
package ae.nornetix.ega.mrak.services.government.coudept.newrequest

import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.GetRelatedCaseResponse
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemCorporate
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemRelatedCase
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemRelatedCategory
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemRelatedService
import ae.nornetix.ega.mrak.services.government.coudept.CourtsRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.net.URISyntaxException

class NewRequestViewModel(private val repository: CourtsRepository) : ViewModel() {

    /**
     * Created without an initial value, so observers receive nothing until a value is set.
     */
    var categoryType: MutableLiveData<ResultsItemRelatedCategory?> = MutableLiveData()
    var service: MutableLiveData<ResultsItemRelatedService?> = MutableLiveData()
    var fileType: MutableLiveData<ResultsItemRelatedCase?> = MutableLiveData()


    /**
     * The repository's LiveData is returned directly; observing it is what delivers the Resource
     * result.
     */
    fun callCorporateBPList(
        requestBody: String
    ): LiveData<Resource<CourtsResponse<List<ResultsItemCorporate>>>> =
            repository.callCorporateBPList(requestBody)

    @Throws(URISyntaxException::class)
    fun callRelatedCase(requestBody: String): LiveData<Resource<GetRelatedCaseResponse>> =
            repository.callRelatedCase(requestBody)

    @Throws(URISyntaxException::class)
    fun callRelatedCategory(requestBody: String): LiveData<Resource<CourtsResponse<List<ResultsItemRelatedCategory>>>> =
            repository.callRelatedCategory(requestBody)

    @Throws(URISyntaxException::class)
    fun callRelatedService(requestBody: String): LiveData<Resource<CourtsResponse<List<ResultsItemRelatedService>>>> =
            repository.callRelatedService(requestBody)

    /**
     * The create request arrives already serialised as a String and is forwarded as is.
     */
    fun callCreateRequestApi(createServiceRequest: String): LiveData<Resource<CreateServiceResponse>> =
            repository.callCreateRequestApi(createServiceRequest)

}
