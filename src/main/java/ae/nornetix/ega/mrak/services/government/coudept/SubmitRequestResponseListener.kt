/*
 * Turns Worklight request callbacks for a submitted request into ApiResponse values on a
 * MutableLiveData. The JSON body is parsed as CreateServiceResponse. postValue is used because the
 * callbacks need not arrive on the main thread. Posts made before dispatch collapse into the last
 * one.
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

class SubmitRequestResponseListener(private val data: MutableLiveData<ApiResponse<Any>>) :
    WLResponseListener {

    override fun onSuccess(response: WLResponse?) {
        Log.d("WLResourceRequest", "onSuccess: " + response?.responseText)
        // When fromJsonOrNull yields null, the parsed value is missing and the error path posts
        // "Unknown error" instead of a success.
        Gson().fromJsonOrNull<Any>(response?.responseText, SubmitRequestResponseType().type)?.let {
            data.postValue(ApiSuccessResponse(it))
        } ?: data.postValue(ApiErrorResponse("Unknown error"))
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        // A null failure response or a null errorMsg falls back to "Unknown error", so observers
        // always receive a non-null message.
        data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
