/*
 * Sends POST requests to three RAKTA procedures through MobileFirst and gives each caller a
 * LiveData that emits a Resource. Each method builds a URI with apiController.getPath and wraps
 * the body with getHashMap. It then sends the request and returns a new MediatorLiveData. When the
 * request finishes, the listener parses the response text with Gson into a typed RaktaResponse and
 * posts an ApiSuccessResponse or ApiErrorResponse to a private MutableLiveData. The mediator maps
 * that to Resource.success or Resource.error. No state is shared between calls, and each request
 * goes out when its method is called, not when the result is first observed.
 */
package ae.nornetix.ega.mrak.services.government.rakta

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.rakta.Driver
import ae.nornetix.ega.mrak.network.responses.rakta.EmirateAndCode
import ae.nornetix.ega.mrak.network.responses.rakta.RaktaResponse
import ae.nornetix.ega.mrak.network.responses.rakta.Vehicle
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
 * This class only responsible to call api's
 */

class RAKTARepository(private val apiController: MobileFirstAPIController) {

    /**
     * Sends the driverEnquiry request at once and returns LiveData that emits one Resource when
     * the adapter answers. Calling this twice sends two independent requests.
     */
    fun callDriverEnquiry(requestBody: String): LiveData<Resource<RaktaResponse<Driver>>> {

        // Holds the raw outcome. LiveData keeps the last posted value, so an observer that
        // attaches to the result after the reply arrives still receives it.
        val responseLiveData: MutableLiveData<ApiResponse<RaktaResponse<Driver>>> = MutableLiveData()
        // The path comes from the adapter and procedure names. URI() throws if the returned string
        // is not a valid URI, and then no request is sent.
        val url = apiController.getPath("RAKTAService", "driverEnquiry")
        Log.i("WLResourceRequest", "url: $url")
        Log.i("WLResourceRequest", "data: $requestBody")
        val uri = URI(url)
        val request: WLResourceRequest = WLResourceRequest(uri, WLResourceRequest.POST)
        // The timeout is in milliseconds, so 120000 is two minutes.
        request.timeout = 120000
        // Call MobileFirst Adapter
        request.send(apiController.getHashMap(requestBody), object : WLResponseListener {
            // A null response or null text reaches fromJsonOrNull as null. Whenever parsing yields
            // null, the caller sees the fixed text "Unknown error" instead of the body.
            override fun onSuccess(wlResponse: WLResponse?) {
                val response = wlResponse?.responseText
                Log.d("WLResourceRequest", "onSuccess: $response")
                // The anonymous TypeToken keeps the Driver type argument at runtime, which Gson
                // needs to build RaktaResponse<Driver> rather than untyped maps.
                val type = object : TypeToken<RaktaResponse<Driver>>() {}.type
                val apiResponse = Gson().fromJsonOrNull<RaktaResponse<Driver>>(response, type)
                apiResponse?.let {
                    // postValue is used because the listener need not run on the main thread. If
                    // two values are posted before the main thread runs, only the last is
                    // delivered.
                    responseLiveData.postValue(ApiSuccessResponse(it))
                } ?: responseLiveData.postValue(ApiErrorResponse("Unknown error"))
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                // A null failure object or a null message falls back to the same "Unknown error"
                // text used when a success body cannot be parsed.
                val errorMessage = wlFailResponse?.errorMsg ?: "Unknown error"
                responseLiveData.postValue(ApiErrorResponse(errorMessage))
                Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
            }
        })

        // The mediator forwards the source only while it has an active observer. The mapping below
        // therefore runs on the main thread, and only once something observes the result.
        val result = MediatorLiveData<Resource<RaktaResponse<Driver>>>()

        // Only ApiSuccessResponse and ApiErrorResponse are mapped. Any other value posted to the
        // source would leave the result unchanged.
        result.addSource(responseLiveData) { response ->
            when (response) {
                is ApiSuccessResponse -> {
                    result.value = Resource.success(response.body)
                }
                is ApiErrorResponse -> {
                    result.value = Resource.error(response.errorMessage)
                }
            }
        }

        return result
    }

    /**
     * Same flow as callDriverEnquiry, but the body is parsed as a list of emirates and plate
     * codes. A malformed body is posted as an error, as a missing one is.
     */
    fun callGetPlateCodesAndEmiratesListApi(caseDetailsRequest: String): LiveData<Resource<RaktaResponse<List<EmirateAndCode>>>> {

        val responseLiveData: MutableLiveData<ApiResponse<RaktaResponse<List<EmirateAndCode>>>> =
            MutableLiveData()
        val url = apiController.getPath("RAKTAService", "getPlateCodesAndEmiratesList")
        Log.i("WLResourceRequest", "url: $url")
        Log.i("WLResourceRequest", "data: $caseDetailsRequest")
        val uri = URI(url)
        val request = WLResourceRequest(uri, WLResourceRequest.POST)
        request.timeout = 120000
        // Call MobileFirst Adapter
        request.send(apiController.getHashMap(caseDetailsRequest), object : WLResponseListener {
            override fun onSuccess(wlResponse: WLResponse?) {
                val response = wlResponse?.responseText
                Log.d("WLResourceRequest", "onSuccess: $response")
                // The token must spell out List<EmirateAndCode> so that Gson builds EmirateAndCode
                // elements inside the list.
                val type = object : TypeToken<RaktaResponse<List<EmirateAndCode>>>() {}.type
                val apiResponse = Gson().fromJsonOrNull<RaktaResponse<List<EmirateAndCode>>>(response, type)
                apiResponse?.let {
                    responseLiveData.postValue(ApiSuccessResponse(it))
                } ?: responseLiveData.postValue(ApiErrorResponse("Unknown error"))
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                val errorMessage = wlFailResponse?.errorMsg ?: "Unknown error"
                responseLiveData.postValue(ApiErrorResponse(errorMessage))
                Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
            }
        })

        val result = MediatorLiveData<Resource<RaktaResponse<List<EmirateAndCode>>>>()

        result.addSource(responseLiveData) { response ->
            when (response) {
                is ApiSuccessResponse -> {
                    result.value = Resource.success(response.body)
                }
                is ApiErrorResponse -> {
                    result.value = Resource.error(response.errorMessage)
                }
            }
        }

        return result
    }

    /**
     * Same flow as callDriverEnquiry, using the vehicleEnquiry procedure and parsing into
     * RaktaResponse<Vehicle>. The request is sent when this is called, and the result emits one
     * Resource.
     */
    fun callVehicleEnquiry(requestBody: String): LiveData<Resource<RaktaResponse<Vehicle>>>{

        val responseLiveData: MutableLiveData<ApiResponse<RaktaResponse<Vehicle>>> = MutableLiveData()
        val url = apiController.getPath("RAKTAService", "vehicleEnquiry")
        Log.i("WLResourceRequest", "url: $url")
        Log.i("WLResourceRequest", "data: $requestBody")
        val uri = URI(url)
        val request: WLResourceRequest = WLResourceRequest(uri, WLResourceRequest.POST)
        request.timeout = 120000
        // Call MobileFirst Adapter
        request.send(apiController.getHashMap(requestBody), object : WLResponseListener {
            override fun onSuccess(wlResponse: WLResponse?) {
                val response = wlResponse?.responseText
                Log.d("WLResourceRequest", "onSuccess: $response")
                val type = object : TypeToken<RaktaResponse<Vehicle>>() {}.type
                val apiResponse = Gson().fromJsonOrNull<RaktaResponse<Vehicle>>(response, type)
                apiResponse?.let {
                    responseLiveData.postValue(ApiSuccessResponse(it))
                } ?: responseLiveData.postValue(ApiErrorResponse("Unknown error"))
            }

            override fun onFailure(wlFailResponse: WLFailResponse?) {
                val errorMessage = wlFailResponse?.errorMsg ?: "Unknown error"
                responseLiveData.postValue(ApiErrorResponse(errorMessage))
                Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
            }
        })

        val result = MediatorLiveData<Resource<RaktaResponse<Vehicle>>>()

        result.addSource(responseLiveData) { response ->
            when (response) {
                is ApiSuccessResponse -> {
                    result.value = Resource.success(response.body)
                }
                is ApiErrorResponse -> {
                    result.value = Resource.error(response.errorMessage)
                }
            }
        }

        return result
    }

}
