/*
 * Sends court decision, e-signature status and court document generation requests to the
 * MobileFirst backend, and hands signing, upload and signed-document retrieval straight to the
 * controller. The three request methods share one flow. They build a POST WLResourceRequest to a
 * path from getPath and send the body through getHashMap. Gson parses the response text into a
 * typed model, the outcome goes into a private MutableLiveData as ApiSuccessResponse or
 * ApiErrorResponse, and a MediatorLiveData turns that into Resource.success or Resource.error. No
 * state is kept between calls: each call makes its own request and its own LiveData pair.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.CTMobileFirstAPIController
import ae.nornetix.ega.mrak.network.MobileFirstApiBaseController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.Decision
import ae.nornetix.ega.mrak.network.responses.coudept.GenerateDocumentResponse
import ae.nornetix.ega.mrak.network.responses.coudept.SignatureStatus
import ae.nornetix.ega.mrak.network.responses.tarrish.SignDocumentResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.SignedDocumentResponse
import ae.nornetix.ega.mrak.network.responses.tarrish.UploadDocResponse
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
 * Holds only the injected controller; every method either builds a request from its paths or
 * returns the controller's own LiveData unchanged.
 */
class MakeDecisionRepository(private val apiController: CTMobileFirstAPIController) {

    /**
     * Posts requestBody to the submitDecision procedure of CourtsJudgeService and returns LiveData
     * that emits one Resource with the parsed CourtsResponse<Decision> or an error message.
     */
    fun callSubmitDecisionApi(requestBody: String): LiveData<Resource<CourtsResponse<Decision>>> {
        // Held as the base controller type so getPath and getHashMap are reached through it; the
        // call is the same object as apiController.
        val controller: MobileFirstApiBaseController = apiController
        val apiResponse = MutableLiveData<ApiResponse<CourtsResponse<Decision>>>()
        Log.i("WLResourceRequest", "url: " + controller.getPath("CourtsJudgeService", "submitDecision"))
        Log.i("WLResourceRequest", "data: $requestBody")
        val request = WLResourceRequest(URI(controller.getPath("CourtsJudgeService", "submitDecision")), "POST")
        // The timeout is in milliseconds, so 120000 allows the request two minutes before
        // onFailure is expected.
        request.setTimeout(120000)
        request.send(controller.getHashMap(requestBody), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                // A null response gives null text, which then goes to fromJsonOrNull just like
                // text that is not valid JSON.
                val responseText = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: $responseText")
                // The anonymous TypeToken keeps the generic argument Decision at runtime, so Gson
                // can build the nested type and not a raw CourtsResponse.
                val body: CourtsResponse<Decision>? = Gson().fromJsonOrNull(responseText, object : TypeToken<CourtsResponse<Decision>>() {}.type)
                // A null body, whether from missing text or text Gson could not map, is reported
                // as a generic error; a successful network reply can therefore still end as
                // Resource.error.
                if (body != null) {
                    // postValue is used because the listener may run off the main thread; it hands
                    // the value to the main thread for delivery.
                    apiResponse.postValue(ApiSuccessResponse(body))
                } else {
                    apiResponse.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(response: WLFailResponse?) {
                // The backend's errorMsg is passed on when present; a null response or a null
                // message falls back to "Unknown error".
                apiResponse.postValue(ApiErrorResponse(response?.errorMsg ?: "Unknown error"))
                Log.e("WLResourceRequest", "onFailure: $response")
            }
        })
        // The request is already sent before this returns. The MutableLiveData keeps its last
        // value, so a reply that arrives before anyone observes the mediator is still delivered
        // once observation starts.
        return MediatorLiveData<Resource<CourtsResponse<Decision>>>().apply {
            addSource(apiResponse) { response ->
                when (response) {
                    is ApiSuccessResponse -> {
                        // Runs on the main thread, because MediatorLiveData calls source observers
                        // there, so setting value directly is allowed here.
                        this.value = Resource.success(response.body)
                    }
                    is ApiErrorResponse -> {
                        this.value = Resource.error(response.errorMessage)
                    }
                }
            }
        }
    }

    /**
     * Passes the three identifiers to the controller unchanged, and the LiveData it returns may
     * emit null.
     */
    fun callGetSignedDocumentApi(
        taskId: String,
        accessToken: String,
        processId: String
    ): LiveData<SignedDocumentResponse?> {
        return apiController.callGetSignedDocumentApi(taskId, accessToken, processId)
    }

    /**
     * Forwards the document, credentials, signed flag and language to the controller in the same
     * order, adding no parsing or error mapping of its own.
     */
    fun callUploadDocumentApi(
        wobNo: String,
        base64Pdf: String,
        username: String,
        password: String,
        isSigned: Boolean,
        appLanguage: String
    ): LiveData<UploadDocResponse> {
        return apiController.callUploadDocumentApi(
            wobNo,
            base64Pdf,
            username,
            password,
            isSigned,
            appLanguage
        )
    }

    /**
     * Same request flow as callSubmitDecisionApi, but it targets generateCourtDocument under
     * PDFGenerator/data and parses a plain GenerateDocumentResponse with no CourtsResponse
     * wrapper.
     */
    fun callGenerateDocumentApi(requestBody: String): LiveData<Resource<GenerateDocumentResponse>> {
        val controller: MobileFirstApiBaseController = apiController
        val apiResponse = MutableLiveData<ApiResponse<GenerateDocumentResponse>>()
        Log.i("WLResourceRequest", "url: " + controller.getPath("PDFGenerator/data", "generateCourtDocument"))
        Log.i("WLResourceRequest", "data: $requestBody")
        val request = WLResourceRequest(URI(controller.getPath("PDFGenerator/data", "generateCourtDocument")), "POST")
        request.setTimeout(120000)
        request.send(controller.getHashMap(requestBody), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseText = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: $responseText")
                // The TypeToken here wraps a non-generic class, so it resolves to
                // GenerateDocumentResponse itself.
                val body: GenerateDocumentResponse? = Gson().fromJsonOrNull(responseText, object : TypeToken<GenerateDocumentResponse>() {}.type)
                if (body != null) {
                    apiResponse.postValue(ApiSuccessResponse(body))
                } else {
                    apiResponse.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(response: WLFailResponse?) {
                apiResponse.postValue(ApiErrorResponse(response?.errorMsg ?: "Unknown error"))
                Log.e("WLResourceRequest", "onFailure: $response")
            }
        })
        return MediatorLiveData<Resource<GenerateDocumentResponse>>().apply {
            addSource(apiResponse) { response ->
                when (response) {
                    is ApiSuccessResponse -> {
                        this.value = Resource.success(response.body)
                    }
                    is ApiErrorResponse -> {
                        this.value = Resource.error(response.errorMessage)
                    }
                }
            }
        }
    }

    /**
     * Same request flow again, aimed at getESignatureStatus on CourtsJudgeService. The reply
     * parses as CourtsResponse<SignatureStatus>, and a reply that cannot be parsed becomes
     * Resource.error("Unknown error").
     */
    fun callGetESignatureStatusApi(requestBody: String):LiveData<Resource<CourtsResponse<SignatureStatus>>>{
        val controller: MobileFirstApiBaseController = apiController
        val apiResponse = MutableLiveData<ApiResponse<CourtsResponse<SignatureStatus>>>()
        Log.i("WLResourceRequest", "url: " + controller.getPath("CourtsJudgeService", "getESignatureStatus"))
        Log.i("WLResourceRequest", "data: $requestBody")
        val request = WLResourceRequest(URI(controller.getPath("CourtsJudgeService", "getESignatureStatus")), "POST")
        request.setTimeout(120000)
        request.send(controller.getHashMap(requestBody), object : WLResponseListener {
            override fun onSuccess(response: WLResponse?) {
                val responseText = response?.responseText
                Log.d("WLResourceRequest", "onSuccess: $responseText")
                val body: CourtsResponse<SignatureStatus>? = Gson().fromJsonOrNull(responseText, object : TypeToken<CourtsResponse<SignatureStatus>>() {}.type)
                if (body != null) {
                    apiResponse.postValue(ApiSuccessResponse(body))
                } else {
                    apiResponse.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(response: WLFailResponse?) {
                apiResponse.postValue(ApiErrorResponse(response?.errorMsg ?: "Unknown error"))
                Log.e("WLResourceRequest", "onFailure: $response")
            }
        })

        // Each ApiSuccessResponse maps to Resource.success and each ApiErrorResponse to
        // Resource.error, so observers never see the ApiResponse types.
        return MediatorLiveData<Resource<CourtsResponse<SignatureStatus>>>().apply {
            addSource(apiResponse) { response ->
                when (response) {
                    is ApiSuccessResponse -> {
                        this.value = Resource.success(response.body)
                    }
                    is ApiErrorResponse -> {
                        this.value = Resource.error(response.errorMessage)
                    }
                }
            }
        }


    }

    /**
     * Passes the page number, the X and Y signature position and the Base64 PDF to the controller
     * unchanged, so any range checks or units are whatever the controller applies.
     */
    fun callSignDocumentApi(pageNo: Int,signPositionX: Int ,signPositionY :Int , pdfAsBase64Str: String):LiveData<SignDocumentResponse?>{
        return  apiController.callSignDocumentApi(pageNo,signPositionX,signPositionY,pdfAsBase64Str)
    }
}
