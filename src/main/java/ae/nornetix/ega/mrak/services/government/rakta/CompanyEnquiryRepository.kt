/*
 * Sends two POST requests to the RAKTAService adapter through the MobileFirst client, one for the
 * emirates list and one for a company enquiry, and hands each result back as LiveData. Both
 * methods follow the same path. The API controller builds the URL and turns the request string
 * into parameters. The listener parses the reply with Gson into an ApiSuccessResponse or
 * ApiErrorResponse and posts it to a private MutableLiveData, and a MediatorLiveData maps that
 * onto a Resource. Each call makes its own LiveData pair, so nothing is shared between calls and
 * the caller must observe the returned object to get the outcome.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.rakta.CompanyEnquiryDetail
import ae.nornetix.ega.mrak.network.responses.rakta.Emirate
import ae.nornetix.ega.mrak.network.responses.rakta.RaktaResponse
import ae.nornetix.ega.mrak.utils.fromJsonOrNull

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResourceRequest
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

import java.net.URI

/**
 * Holds no state beyond the controller; every call builds a fresh request and fresh LiveData
 * objects.
 */
class CompanyEnquiryRepository(private val apiController: MobileFirstAPIController) {

    fun callGetEmiratesListApi(caseDetailsRequest: String): LiveData<Resource<RaktaResponse<List<Emirate>>>> {
        // Receives the raw outcome from the network callback; it belongs to this call alone and
        // feeds only the mediator below.
        val data = MutableLiveData<ApiResponse<RaktaResponse<List<Emirate>>>>()
        Log.i("WLResourceRequest", "url: " + apiController.getPath("RAKTAService", "getEmiratesList"))
        Log.i("WLResourceRequest", "data: $caseDetailsRequest")
        val request = WLResourceRequest(URI(apiController.getPath("RAKTAService", "getEmiratesList")), "POST")
        // The timeout is in milliseconds, so 120000 allows the request up to two minutes.
        request.setTimeout(120000)
        // The send is asynchronous: the method returns the mediator at once and the listener fills
        // data later.
        request.send(apiController.getHashMap(caseDetailsRequest), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseText = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: $responseText")
                val body: RaktaResponse<List<Emirate>>? = Gson().fromJsonOrNull(responseText, object : TypeToken<RaktaResponse<List<Emirate>>>() {}.type)
                if (body != null) {
                    // postValue is used rather than setting value because the listener may run off
                    // the main thread, where LiveData does not allow setValue.
                    data.postValue(ApiSuccessResponse(body))
                } else {
                    // A reply that parses to null reaches the UI as the same generic message used
                    // when a failure carries no message.
                    data.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                // A null failure object and a null errorMsg both fall back to "Unknown error".
                data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
                Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
            }
        })

        // Map the raw API response onto a Resource for the UI
        val result = MediatorLiveData<Resource<RaktaResponse<List<Emirate>>>>()
        // The mediator forwards only while it has an active observer; because data keeps its
        // latest value, an observer that attaches after the reply still receives it.
        result.addSource(data) { response ->
            if (response is ApiSuccessResponse) {
                result.value = Resource.success(response.body)
            } else if (response is ApiErrorResponse) {
                result.value = Resource.error(response.errorMessage)
            }
        }
        return result
    }

    /**
     * Follows the same flow as callGetEmiratesListApi, but calls the companyEnquiry procedure and
     * parses the body as a CompanyEnquiryDetail payload.
     */
    fun callCompanyEnquiryApi(caseDetailsRequest: String): LiveData<Resource<RaktaResponse<CompanyEnquiryDetail>>> {
        val data = MutableLiveData<ApiResponse<RaktaResponse<CompanyEnquiryDetail>>>()
        Log.i("WLResourceRequest", "url: " + apiController.getPath("RAKTAService", "companyEnquiry"))
        Log.i("WLResourceRequest", "data: $caseDetailsRequest")
        val request = WLResourceRequest(URI(apiController.getPath("RAKTAService", "companyEnquiry")), "POST")
        request.setTimeout(120000)
        request.send(apiController.getHashMap(caseDetailsRequest), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseText = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: $responseText")
                // A JSON body of the wrong shape makes fromJson throw; that is caught and posted
                // as an error.
                val body: RaktaResponse<CompanyEnquiryDetail>? = Gson().fromJsonOrNull(responseText, object : TypeToken<RaktaResponse<CompanyEnquiryDetail>>() {}.type)
                if (body != null) {
                    data.postValue(ApiSuccessResponse(body))
                } else {
                    data.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
                Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
            }
        })

        // Map the raw API response onto a Resource for the UI
        val result = MediatorLiveData<Resource<RaktaResponse<CompanyEnquiryDetail>>>()
        // Any ApiResponse that is neither success nor error is ignored, which leaves result
        // without a value.
        result.addSource(data) { response ->
            if (response is ApiSuccessResponse) {
                result.value = Resource.success(response.body)
            } else if (response is ApiErrorResponse) {
                result.value = Resource.error(response.errorMessage)
            }
        }
        return result
    }
}
