/*
 * Keeps the plate selected on the fine enquiry screen and turns it into encrypted requests for the
 * repository. The UI fills emirate, plateCodeValue and plateNo, checks validate, then calls
 * callFineEnquiryApi. The text fields hold display labels and are never sent.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.helpers.ApiRequestCreator
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.request.rakta.FineEnquiryRequest
import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.network.responses.rakta.EmirateAndCode
import ae.nornetix.ega.mrak.network.responses.rakta.Fine
import ae.nornetix.ega.mrak.network.responses.rakta.RaktaResponse

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class FineEnquiryViewModel(
    private val context: Context,
    private val repository: FineEnquiryRepository,
) : ViewModel() {
    var service: ServiceObject? = null
    var emirateText: String = ""
    var emirate: String = ""
    var plateCodeText: String = ""
    var plateCodeValue: String = ""
    var plateNo: String = ""

    /**
     * Returns true only when all three values that go into the request are non-empty; for example,
     * an emirate and code with plateNo "" returns false.
     */
    fun validate(): Boolean {

        if (emirate.isEmpty())
            return false

        if (plateCodeValue.isEmpty())
            return false

        return plateNo.isNotEmpty()
    }

    fun callGetPlateCodesAndEmiratesListApi(): LiveData<Resource<RaktaResponse<List<EmirateAndCode>>>> {
        return repository.callGetPlateCodesAndEmiratesListApi(prepareGetEmiratesListApiRequest())
    }

    private fun prepareGetEmiratesListApiRequest(): String {
        val data = "{\"lang\":\"EN\"}"
        // If encryption returns null, an empty string is sent as the body instead of failing
        // locally.
        return ApiRequestCreator.createEncryptedRequest(data) ?: ""
    }

    fun callFineEnquiryApi(): LiveData<Resource<RaktaResponse<List<Fine>>>> {
        return repository.callFineEnquiryApi(prepareCompanyEnquiryApiRequest())
    }

    private fun prepareCompanyEnquiryApiRequest(): String {
        // The fields are read when the request is built, so edits made after the call do not
        // affect a request already sent.
        val data = FineEnquiryRequest().apply {
            plateEmirate = this@FineEnquiryViewModel.emirate
            plateCode = this@FineEnquiryViewModel.plateCodeValue
            plateNumber = this@FineEnquiryViewModel.plateNo
        }
        return ApiRequestCreator.createEncryptedRequest(data) ?: ""
    }
}
