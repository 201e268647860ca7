/*
 * Sends a POST to the CourtsNewService getAuthorizationCode path through the MobileFirst client
 * and exposes the outcome as LiveData. AuthCodeResponseListener posts the raw ApiResponse into an
 * internal MutableLiveData. A MediatorLiveData wraps that source through AuthCodeObserver, which
 * turns success or error into Resource values. The returned LiveData emits nothing until the
 * request completes.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.CTMobileFirstAPIController
import ae.nornetix.ega.mrak.network.Resource
import ae.nornetix.ega.mrak.network.responses.coudept.AuthCode
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.worklight.wlclient.api.WLResourceRequest

import java.net.URI

open class CTDeptRepository(private val apiController: CTMobileFirstAPIController) {
    /**
     * This function is used for getting the authorization codes from the courts service
     * @param ctAuthCodeRequest encrypted request body
     * @return LiveData holding the status and data of the call
     */
    fun callGetAuthorizationCodeApi(ctAuthCodeRequest: String): LiveData<Resource<CourtsResponse<List<AuthCode>>>> {
        val data = MutableLiveData<ApiResponse<CourtsResponse<List<AuthCode>>>>()
        Log.i("WLResourceRequest", "url: " + apiController.getPath("CourtsNewService", "getAuthorizationCode"))
        Log.i("WLResourceRequest", "data: " + ctAuthCodeRequest)
        val request = WLResourceRequest(URI(apiController.getPath("CourtsNewService",
            "getAuthorizationCode")), "POST")
        request.setTimeout(120000)
        // The request is sent before the mediator is wired up. A reply posted early stays in data
        // and reaches result once result gains an active observer.
        request.send(apiController.getHashMap(ctAuthCodeRequest), AuthCodeResponseListener(data))
        val result = MediatorLiveData<Resource<CourtsResponse<List<AuthCode>>>>()
        result.addSource(data, AuthCodeObserver(result))
        return result
    }
}
