/*
 * Wraps four procedures of the PPCaseService MobileFirst adapter (case details, file upload, file
 * delete and case creation) as observable results. Each public method calls callApiNew, which
 * posts a single ApiSuccessResponse or ApiErrorResponse from the network callback. The method then
 * relays that value through a MediatorLiveData as Resource.success or Resource.error. No state is
 * shared between calls: every call sends its own request and returns its own LiveData.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ppd.CaseDetailsResults
import ae.nornetix.ega.mrak.network.responses.ppd.CaseTypeData
import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestD
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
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

class EPetitionRepository(private val apiController: MobileFirstAPIController) {

    // Sends the request to the MobileFirst adapter procedure and parses the JSON reply into T
    private inline fun <reified T> callApiNew(adapter: String, procedure: String, request: String): LiveData<ApiResponse<T>> {
        // Starts with no value and receives one later from the listener; postValue is used
        // because, unlike setValue, it may be called from any thread.
        val data = MutableLiveData<ApiResponse<T>>()
        Log.i("WLResourceRequest", "url: " + apiController.getPath(adapter, procedure))
        Log.i("WLResourceRequest", "data: " + request)
        // The URI constructor throws URISyntaxException synchronously to the caller if getPath
        // returns a malformed path, before any request is sent.
        val resourceRequest = WLResourceRequest(URI(apiController.getPath(adapter, procedure)), "POST")
        // 120000 ms is a two-minute timeout.
        resourceRequest.setTimeout(120000)
        // The request string is not sent as is; it is converted by apiController.getHashMap, and
        // send returns at once while the reply arrives through this listener.
        resourceRequest.send(apiController.getHashMap(request), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseText = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: " + responseText)
                // The reified T lets TypeToken carry the full generic type, such as
                // PPDResponse<CaseDetailsResults>, so Gson builds the nested result classes
                // instead of plain maps. This works only because the function is inline. A null or
                // empty response body parses to null and goes to the error branch; so does a body
                // that is not JSON.
                val parsed: T? = Gson().fromJsonOrNull<T>(responseText, object : TypeToken<T>() {}.type)
                if (parsed != null) {
                    data.postValue(ApiSuccessResponse(parsed))
                } else {
                    data.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                // When the failure response or its errorMsg is null, the same generic message as
                // the parse failure is used, so the caller cannot tell the two apart.
                data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
                Log.e("WLResourceRequest", "onFailure: " + wlFailResponse)
            }
        })
        // Returned before the reply arrives; it emits only once per call.
        return data
    }

    /**
     * The request is sent here, at call time, even if nobody observes the result yet. The mediator
     * subscribes to data only while it is itself observed, and LiveData keeps the last value, so
     * an observer that attaches later still gets the reply.
     */
    fun callGetCaseDetailsApi(caseDetailsRequest: String): LiveData<Resource<PPDResponse<CaseDetailsResults>>> {
        val data = callApiNew<PPDResponse<CaseDetailsResults>>("PPCaseService", "getCaseDetails", caseDetailsRequest)
        return MediatorLiveData<Resource<PPDResponse<CaseDetailsResults>>>().also { result ->
            result.addSource(data) { response ->
                when (response) {
                    is ApiSuccessResponse -> {
                        // addSource callbacks run on the main thread, so setting value directly is
                        // allowed here. Any ApiResponse subtype other than these two leaves result
                        // with no value.
                        result.value = Resource.success(response.body)
                    }

                    is ApiErrorResponse -> {
                        result.value = Resource.error(response.errorMessage)
                    }
                }
            }
        }
    }

    /**
     * Same pipeline as callGetCaseDetailsApi, but calls the uploadFile procedure and parses the
     * reply's result as CaseTypeData.
     */
    fun callUploadFileApi(uploadRequest: String): LiveData<Resource<PPDResponse<CaseTypeData>>> {
        val data = callApiNew<PPDResponse<CaseTypeData>>("PPCaseService", "uploadFile", uploadRequest)
        return MediatorLiveData<Resource<PPDResponse<CaseTypeData>>>().also { result ->
            result.addSource(data) { response ->
                when (response) {
                    is ApiSuccessResponse -> {
                        result.value = Resource.success(response.body)
                    }

                    is ApiErrorResponse -> {
                        result.value = Resource.error(response.errorMessage)
                    }
                }
            }
        }
    }

    fun callDeleteFileApi(deleteFileRequest: String): LiveData<Resource<PPDResponse<Any>>> {
        // With Any as the type argument, Gson has no concrete class for the nested result and
        // falls back to its default maps, lists and primitives.
        val data = callApiNew<PPDResponse<Any>>("PPCaseService", "deleteFile", deleteFileRequest)
        return MediatorLiveData<Resource<PPDResponse<Any>>>().also { result ->
            result.addSource(data) { response ->
                when (response) {
                    is ApiSuccessResponse -> {
                        result.value = Resource.success(response.body)
                    }

                    is ApiErrorResponse -> {
                        result.value = Resource.error(response.errorMessage)
                    }
                }
            }
        }
    }

    fun callCreateCaseRequestApi(createRequestString: String): LiveData<Resource<PPDResponse<CreateRequestD>>> {
        // Same relay pattern, for the createCaseRequest procedure, with the reply's result parsed
        // as CreateRequestD.
        val data = callApiNew<PPDResponse<CreateRequestD>>("PPCaseService", "createCaseRequest", createRequestString)
        return MediatorLiveData<Resource<PPDResponse<CreateRequestD>>>().also { result ->
            result.addSource(data) { response ->
                when (response) {
                    is ApiSuccessResponse -> {
                        result.value = Resource.success(response.body)
                    }

                    is ApiErrorResponse -> {
                        result.value = Resource.error(response.errorMessage)
                    }
                }
            }
        }
    }
}
