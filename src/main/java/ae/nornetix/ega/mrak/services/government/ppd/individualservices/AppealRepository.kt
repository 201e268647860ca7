/*
 * Sends each appeal-case operation as a POST to the PPCaseService procedure named by the caller
 * and exposes the reply as LiveData. Every public method is a one-line wrapper that fixes a
 * procedure name and the expected reply type, then hands a prepared request string to
 * postPPCaseRequest. That helper sends the request at once and posts the parsed reply, or an error
 * message, into a private MutableLiveData. A MediatorLiveData then turns that ApiResponse into a
 * Resource for observers. Calls share no state, since each one builds its own request and LiveData
 * pair.
 */
package ae.nornetix.ega.mrak.services.government.ppd.individualservices

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.ppd.AppealCaseType
import ae.nornetix.ega.mrak.network.responses.ppd.CaseDetailsResults
import ae.nornetix.ega.mrak.network.responses.ppd.CaseTypeData
import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestD
import ae.nornetix.ega.mrak.network.responses.ppd.GetAttachmentsListResponse
import ae.nornetix.ega.mrak.network.responses.ppd.GetPartnersListResponse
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

/**
 * Keeps no cache or request state of its own; apiController supplies both the procedure path and
 * the parameter map for every request.
 */
class AppealRepository(private val apiController: MobileFirstAPIController) {

    /**
     * The language string itself becomes the request body, while the other methods take a request
     * string the caller has already built.
     */
    fun getCaseType(appLanguage: String): LiveData<Resource<AppealCaseType>> {
        return postPPCaseRequest<AppealCaseType>(
            "getCaseTypeSetForPP",
            appLanguage
        )
    }

    fun getCaseDetails(caseDetailsRequest: String): LiveData<Resource<PPDResponse<CaseDetailsResults>>> {
        return postPPCaseRequest<PPDResponse<CaseDetailsResults>>(
            "getCaseDetails",
            caseDetailsRequest
        )
    }

    fun uploadFile(uploadRequest: String): LiveData<Resource<PPDResponse<CaseTypeData>>> {
        return postPPCaseRequest<PPDResponse<CaseTypeData>>(
            "uploadFile",
            uploadRequest
        )
    }

    /**
     * With Any as the payload type, the reply is only checked for being parseable, and its nested
     * data stays whatever Gson builds for Any.
     */
    fun deleteFile(deleteFileRequest: String): LiveData<Resource<PPDResponse<Any>>> {
        return postPPCaseRequest<PPDResponse<Any>>(
            "deleteFile",
            deleteFileRequest
        )
    }

    fun createRequest(createRequestString: String): LiveData<Resource<PPDResponse<CreateRequestD>>> {
        return postPPCaseRequest<PPDResponse<CreateRequestD>>(
            "createCaseRequest",
            createRequestString
        )
    }

    fun getPartnersList(getPartnersListRequest: String): LiveData<Resource<PPDResponse<GetPartnersListResponse>>> {
        return postPPCaseRequest<PPDResponse<GetPartnersListResponse>>(
            "searchBP",
            getPartnersListRequest
        )
    }

    fun getAttachmentsList(getAttachmentsListRequest: String): LiveData<Resource<PPDResponse<GetAttachmentsListResponse>>> {
        return postPPCaseRequest<PPDResponse<GetAttachmentsListResponse>>(
            "getAttachmentListByApplicantType",
            getAttachmentsListRequest
        )
    }

    // POSTs the request to the PPCaseService adapter, parses the JSON reply with Gson
    // and maps the raw ApiResponse to a Resource.
    private inline fun <reified T> postPPCaseRequest(procedure: String, requestBody: String): LiveData<Resource<T>> {
        // This is filled from the network callback, which may run off the main thread, so it is
        // written with postValue rather than setValue.
        val data = MutableLiveData<ApiResponse<T>>()
        Log.i("WLResourceRequest", "url: " + apiController.getPath("PPCaseService", procedure))
        Log.i("WLResourceRequest", "data: " + requestBody)
        val request = WLResourceRequest(URI(apiController.getPath("PPCaseService", procedure)), "POST")
        // The value is in milliseconds, so 120000 gives the adapter call up to two minutes.
        request.setTimeout(120000)
        // The request goes out as soon as this method runs, not when the returned LiveData is
        // first observed.
        request.send(apiController.getHashMap(requestBody), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseText: String? = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: " + responseText)
                // reified T with an anonymous TypeToken subclass keeps the full generic type, so
                // nested types like PPDResponse<CaseDetailsResults> deserialize into real objects
                // instead of LinkedTreeMap. Gson returns null for a null or empty body, which
                // falls through to the error branch below; a body that cannot be parsed is
                // treated the same way.
                val body: T? = Gson().fromJsonOrNull(responseText, object : TypeToken<T>() {}.type)
                if (body != null) {
                    data.postValue(ApiSuccessResponse(body))
                } else {
                    // A null body reaches observers as an error rather than as a success with no
                    // data.
                    data.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                // A null fail response or a null message still produces an error value, so the
                // observer is not left waiting.
                val errorMsg = wlFailResponse?.errorMsg ?: "Unknown error"
                data.postValue(ApiErrorResponse(errorMsg))
                Log.e("WLResourceRequest", "onFailure: " + wlFailResponse)
            }
        })

        // The mediator only forwards values while it has an active observer. Because data keeps
        // its last value, an observer that attaches after the reply has arrived still receives it.
        val result = MediatorLiveData<Resource<T>>()
        // This runs on the main thread, so result.value can be set directly. A response that is
        // neither a success nor an error leaves result unchanged.
        result.addSource(data) { response ->
            when (response) {
                is ApiSuccessResponse -> result.value = Resource.success(response.body)
                is ApiErrorResponse -> result.value = Resource.error(response.errorMessage)
            }
        }
        return result
    }
}
