/*
 * Handles a Worklight resource request's outcome and posts it as an ApiResponse into data.
 * Response text parsed through RequestTypeTypeToken becomes ApiSuccessResponse, while a null parse
 * or a failure callback becomes ApiErrorResponse with a message.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.utils.fromJsonOrNull

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class RequestTypeListener(private val data: MutableLiveData<ApiResponse<Any>>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val json = wlResponse?.responseText
        Log.d("WLResourceRequest", "onSuccess: $json")

        // The token names the same CourtsResponse<List<RequestType>> type as
        // GetRequestFormTypeToken, so both listeners deliver bodies of identical shape.
        val responseParsed: Any? = Gson().fromJsonOrNull(json, RequestTypeTypeToken().type)
        if (responseParsed != null) {
            // postValue may be called from any thread. If several posts happen before the main
            // thread runs, observers see only the last.
            data.postValue(ApiSuccessResponse(responseParsed))
        } else {
            data.postValue(ApiErrorResponse("Unknown error"))
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }

}
