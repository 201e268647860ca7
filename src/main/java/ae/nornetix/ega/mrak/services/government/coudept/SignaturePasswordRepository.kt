/*
 * Wraps five POST endpoints of the CourtsJudgeService adapter that send and verify a one-time code
 * and set, verify and query an e-signature password. Each method asks apiController for the
 * endpoint address and turns the caller's JSON string into a parameter map, then sends both over a
 * MobileFirst WLResourceRequest. The reply text is parsed with Gson into a CourtsResponse. The
 * listener posts an ApiSuccessResponse or ApiErrorResponse into a private MutableLiveData, and a
 * MediatorLiveData maps that into the Resource the caller observes. No state is kept between calls
 * apart from the injected controller, so every call builds its own request and its own pair of
 * LiveData objects.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.OTPResult
import ae.nornetix.ega.mrak.network.responses.coudept.SignatureStatus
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
 * The five methods share one shape and differ only in the endpoint name and the body type:
 * OTPResult for the send call and SignatureStatus for the rest. A change to parsing or error
 * handling has to be made in each copy.
 */
class SignaturePasswordRepository(private val apiController: MobileFirstAPIController) {

    /*
    * Send
    * */
    fun callSendESignatureOTPApi(requestBody: String): LiveData<Resource<CourtsResponse<OTPResult>>> {
        // Holds the raw outcome. It starts with no value, so the mediator below emits nothing
        // until the request finishes.
        val apiResponse = MutableLiveData<ApiResponse<CourtsResponse<OTPResult>>>()
        val path = "sendESignatureOTP"
        // The service name and the endpoint name are both handed to apiController, which builds
        // the full address. URI() below throws if that string is not a valid URI, and it does so
        // before any request is sent.
        val url = apiController.getPath("CourtsJudgeService", path)
        Log.i("WLResourceRequest", "url: $url")
        Log.i("WLResourceRequest", "data: $requestBody")
        val resourceRequest = WLResourceRequest(URI(url), WLResourceRequest.POST)
        // In milliseconds: 120000 / 1000 = 120 seconds before the request is failed.
        resourceRequest.timeout = 120000//120sec

        // The body arrives as a JSON string and is turned into a map by apiController, because
        // send is given map parameters here rather than a raw body.
        val param = apiController.getHashMap(requestBody)

        // send returns at once, and one of the two callbacks runs later off the main thread. That
        // is why both callbacks use postValue rather than setting the value directly.
        resourceRequest.send(param, object : WLResponseListener {
            override fun onSuccess(wlResponse: WLResponse?) {
                val responseText = wlResponse?.responseText
                Log.d("WLResourceRequest", "onSuccess: $responseText")
                // Gson returns null for null or empty text, so a missing body lands in the
                // "Unknown error" branch. Malformed JSON makes Gson throw; that is caught and
                // lands in the same branch.
                val response: CourtsResponse<OTPResult>? = Gson().fromJsonOrNull(responseText, object : TypeToken<CourtsResponse<OTPResult>>() {}.type)
                // A null result from fromJsonOrNull, whatever its cause, is reported with the same
                // fixed message as a failure that carries no text. Callers therefore cannot tell a
                // bad body from a transport error by message alone.
                if (response != null) {
                    apiResponse.postValue(ApiSuccessResponse(response))
                } else {
                    apiResponse.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                // Falls back to the same fixed text when the failure object or its message is
                // null.
                val errorMessage = wlFailResponse?.errorMsg ?: "Unknown error"
                apiResponse.postValue(ApiErrorResponse(errorMessage))
                Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
            }
        })

        // Create a Resource LiveData
        val resourceLiveData = MediatorLiveData<Resource<CourtsResponse<OTPResult>>>()
        // addSource must run on the main thread, so this method should be called from it. The
        // mediator only forwards values while something observes it. Because the source keeps its
        // latest value, an observer that attaches after the reply still receives it.
        resourceLiveData.addSource(apiResponse) { response ->
            if (response is ApiSuccessResponse) {
                // This lambda runs on the main thread, so setting value directly is allowed here.
                resourceLiveData.value = Resource.success(response.body)
            } else if (response is ApiErrorResponse) {
                // Any ApiResponse subtype other than these two leaves the mediator unchanged.
                resourceLiveData.value = Resource.error(response.errorMessage)
            }
        }
        // The caller gets only the mapped LiveData; the raw source stays private to this call.
        return resourceLiveData
    }

    /*
    *
    * GetStatus
    * */

    fun callGetESignatureStatusApi(requestBody: String): LiveData<Resource<CourtsResponse<SignatureStatus>>> {
        // Same flow as the send call, but the reply is parsed as a CourtsResponse of
        // SignatureStatus.
        val apiResponse = MutableLiveData<ApiResponse<CourtsResponse<SignatureStatus>>>()
        val path = "getESignatureStatus"
        val url = apiController.getPath("CourtsJudgeService", path)
        Log.i("WLResourceRequest", "url: $url")
        Log.i("WLResourceRequest", "data: $requestBody")
        val resourceRequest = WLResourceRequest(URI(url), WLResourceRequest.POST)
        resourceRequest.timeout = 120000//120sec

        val param = apiController.getHashMap(requestBody)

        resourceRequest.send(param, object : WLResponseListener {
            override fun onSuccess(wlResponse: WLResponse?) {
                val responseText = wlResponse?.responseText
                Log.d("WLResourceRequest", "onSuccess: $responseText")
                // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
                // builds SignatureStatus objects inside the response instead of untyped maps.
                val response: CourtsResponse<SignatureStatus>? =
                    Gson().fromJsonOrNull(responseText, object : TypeToken<CourtsResponse<SignatureStatus>>() {}.type)
                if (response != null) {
                    apiResponse.postValue(ApiSuccessResponse(response))
                } else {
                    apiResponse.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                val errorMessage = wlFailResponse?.errorMsg ?: "Unknown error"
                apiResponse.postValue(ApiErrorResponse(errorMessage))
                Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
            }
        })

        // Map the raw API response to a Resource LiveData
        val resourceLiveData = MediatorLiveData<Resource<CourtsResponse<SignatureStatus>>>()
        // Success maps to Resource.success with the parsed body, and error maps to Resource.error
        // with its message. This mediator emits nothing while the request is still pending.
        resourceLiveData.addSource(apiResponse) { response ->
            if (response is ApiSuccessResponse) {
                resourceLiveData.value = Resource.success(response.body)
            } else if (response is ApiErrorResponse) {
                resourceLiveData.value = Resource.error(response.errorMessage)
            }
        }
        return resourceLiveData
    }

    /*
    *
    * Set
    * */
    fun callSetESignaturePasswordApi(requestBody: String): LiveData<Resource<CourtsResponse<SignatureStatus>>> {
        // Unlike the send and status calls, this method writes only the address to the log, not
        // the request body.
        val apiResponse = MutableLiveData<ApiResponse<CourtsResponse<SignatureStatus>>>()
        val path = "setESignaturePassword"
        val url = apiController.getPath("CourtsJudgeService", path)
        Log.i("WLResourceRequest", "url: $url")
        val resourceRequest = WLResourceRequest(URI(url), WLResourceRequest.POST)
        resourceRequest.timeout = 120000//120sec

        val param = apiController.getHashMap(requestBody)

        resourceRequest.send(param, object : WLResponseListener {
            override fun onSuccess(wlResponse: WLResponse?) {
                val responseText = wlResponse?.responseText
                Log.d("WLResourceRequest", "onSuccess: $responseText")
                // Parsed as the same SignatureStatus wrapper as the status call, so screens can
                // read the reply of either with one model.
                val response: CourtsResponse<SignatureStatus>? = Gson().fromJsonOrNull(responseText, object : TypeToken<CourtsResponse<SignatureStatus>>() {}.type)
                if (response != null) {
                    apiResponse.postValue(ApiSuccessResponse(response))
                } else {
                    apiResponse.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                val errorMessage = wlFailResponse?.errorMsg ?: "Unknown error"
                apiResponse.postValue(ApiErrorResponse(errorMessage))
                Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
            }
        })

        // Map the raw API response to a Resource LiveData
        val resourceLiveData = MediatorLiveData<Resource<CourtsResponse<SignatureStatus>>>()
        resourceLiveData.addSource(apiResponse) { response ->
            if (response is ApiSuccessResponse) {
                resourceLiveData.value = Resource.success(response.body)
            } else if (response is ApiErrorResponse) {
                resourceLiveData.value = Resource.error(response.errorMessage)
            }
        }
        return resourceLiveData
    }

    /*
    *
    * Verify
    * */
    fun callVerifyESignatureOTPApi(requestBody: String): LiveData<Resource<CourtsResponse<SignatureStatus>>> {
        // Checks a one-time code; the reply is read as SignatureStatus, not as the OTPResult type
        // the send call uses.
        val apiResponse = MutableLiveData<ApiResponse<CourtsResponse<SignatureStatus>>>()
        val path = "verifyESignatureOTP"
        val url = apiController.getPath("CourtsJudgeService", path)
        Log.i("WLResourceRequest", "url: $url")
        val resourceRequest = WLResourceRequest(URI(url), WLResourceRequest.POST)
        resourceRequest.timeout = 120000//120sec

        val param = apiController.getHashMap(requestBody)

        resourceRequest.send(param, object : WLResponseListener {
            override fun onSuccess(wlResponse: WLResponse?) {
                val responseText = wlResponse?.responseText
                Log.d("WLResourceRequest", "onSuccess: $responseText")
                val response: CourtsResponse<SignatureStatus>? = Gson().fromJsonOrNull(responseText, object : TypeToken<CourtsResponse<SignatureStatus>>() {}.type)
                if (response != null) {
                    apiResponse.postValue(ApiSuccessResponse(response))
                } else {
                    apiResponse.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                val errorMessage = wlFailResponse?.errorMsg ?: "Unknown error"
                apiResponse.postValue(ApiErrorResponse(errorMessage))
                Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
            }
        })

        // Map the raw API response to a Resource LiveData
        val resourceLiveData = MediatorLiveData<Resource<CourtsResponse<SignatureStatus>>>()
        // Mapping is identical to the other methods; a change to how errors reach the screen must
        // be repeated here.
        resourceLiveData.addSource(apiResponse) { response ->
            if (response is ApiSuccessResponse) {
                resourceLiveData.value = Resource.success(response.body)
            } else if (response is ApiErrorResponse) {
                resourceLiveData.value = Resource.error(response.errorMessage)
            }
        }
        return resourceLiveData
    }


    /**
     * Checks the e-signature password. Like the other calls, it returns a fresh LiveData each
     * time, so calling it twice sends two requests and the caller must observe each result
     * separately.
     */
    fun callVerifyESignaturePasswordApi(requestBody: String): LiveData<Resource<CourtsResponse<SignatureStatus>>> {
        val apiResponse = MutableLiveData<ApiResponse<CourtsResponse<SignatureStatus>>>()
        val path = "verifyESignaturePassword"
        val url = apiController.getPath("CourtsJudgeService", path)
        Log.i("WLResourceRequest", "url: $url")
        val resourceRequest = WLResourceRequest(URI(url), WLResourceRequest.POST)
        resourceRequest.timeout = 120000//120sec

        val param = apiController.getHashMap(requestBody)

        resourceRequest.send(param, object : WLResponseListener {
            override fun onSuccess(wlResponse: WLResponse?) {
                val responseText = wlResponse?.responseText
                Log.d("WLResourceRequest", "onSuccess: $responseText")
                val response: CourtsResponse<SignatureStatus>? = Gson().fromJsonOrNull(responseText, object : TypeToken<CourtsResponse<SignatureStatus>>() {}.type)
                if (response != null) {
                    // Each callback posts a single value. If two posts arrived before the main
                    // thread ran, LiveData would dispatch only the latest.
                    apiResponse.postValue(ApiSuccessResponse(response))
                } else {
                    apiResponse.postValue(ApiErrorResponse("Unknown error"))
                }
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                val errorMessage = wlFailResponse?.errorMsg ?: "Unknown error"
                // The failure is posted before it is logged, so the log line does not delay
                // delivery to the mediator.
                apiResponse.postValue(ApiErrorResponse(errorMessage))
                Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
            }
        })

        // Map the raw API response to a Resource LiveData
        val resourceLiveData = MediatorLiveData<Resource<CourtsResponse<SignatureStatus>>>()
        resourceLiveData.addSource(apiResponse) { response ->
            if (response is ApiSuccessResponse) {
                resourceLiveData.value = Resource.success(response.body)
            } else if (response is ApiErrorResponse) {
                resourceLiveData.value = Resource.error(response.errorMessage)
            }
        }
        // Returned before the reply arrives; the value appears later on the main thread, once
        // something observes it.
        return resourceLiveData
    }
}
