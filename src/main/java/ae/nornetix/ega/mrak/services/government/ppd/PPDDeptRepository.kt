/*
 * Requests authorization codes from the PPCaseService getAuthorizationCode endpoint through a
 * MobileFirst resource request and hands the outcome to callers as LiveData. The asynchronous
 * listener posts a raw ApiResponse into an internal MutableLiveData, and a MediatorLiveData turns
 * each one into a Resource for observers. Only success or error states are emitted, so observers
 * receive nothing until the request completes or fails.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.CTMobileFirstAPIController
import ae.nornetix.ega.mrak.network.MobileFirstApiBaseController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.AuthCode
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import ae.nornetix.ega.mrak.utils.fromJsonOrNull

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResourceRequest
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

import java.net.URI

class PPDDeptRepository(private val apiController: CTMobileFirstAPIController) {
  fun callGetAuthorizationCodeApi(
    ctAuthCodeRequest: String
  ): LiveData<Resource<PPDResponse<List<AuthCode>>>> {
    val controller: MobileFirstApiBaseController = apiController
    val data = MutableLiveData<ApiResponse<PPDResponse<List<AuthCode>>>>()
    Log.i("WLResourceRequest", "url: " + controller.getPath("PPCaseService", "getAuthorizationCode"))
    Log.i("WLResourceRequest", "data: $ctAuthCodeRequest")
    val request = WLResourceRequest(
      URI(controller.getPath("PPCaseService", "getAuthorizationCode")),
      "POST"
    )
    // The timeout is given in milliseconds, so 120000 allows two minutes before onFailure is
    // reported.
    request.setTimeout(120000)
    // The listener callbacks can run off the main thread, which is why both paths use postValue
    // rather than setting value directly.
    request.send(controller.getHashMap(ctAuthCodeRequest), object : WLResponseListener {
      override fun onSuccess(response: WLResponse?) {
        val responseText = response?.responseText
        Log.d("WLResourceRequest", "onSuccess: $responseText")
        // Gson returns null for a null or empty body, and a body that is not JSON is caught as
        // null; both are reported below as an error instead of a success.
        val body: PPDResponse<List<AuthCode>>? = Gson().fromJsonOrNull(responseText, object : TypeToken<PPDResponse<List<AuthCode>>>() {}.type)
        if (body != null) {
          data.postValue(ApiSuccessResponse(body))
        } else {
          data.postValue(ApiErrorResponse("Unknown error"))
        }
      }

      override fun onFailure(wlFailResponse: WLFailResponse?) {
        // A missing failure object or a null errorMsg both fall back to the same "Unknown error"
        // text used for unparseable bodies.
        data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
      }
    })

    // Map raw API responses into Resource states for the UI
    val result = MediatorLiveData<Resource<PPDResponse<List<AuthCode>>>>()
    // The mediator only forwards values while the returned LiveData has an active observer, but
    // LiveData keeps the last posted value, so a response that arrives before observation is still
    // delivered later.
    result.addSource(data, Observer { response ->
      if (response is ApiSuccessResponse) {
        result.value = Resource.success(response.body)
      } else if (response is ApiErrorResponse) {
        result.value = Resource.error(response.errorMessage)
      }
    })
    // Returns at once, before the network call finishes.
    return result
  }
}
