/*
 * Turns Worklight callbacks for a request-detail validation into ApiResponse values on a
 * MutableLiveData. The JSON body is parsed as CourtsResponse wrapping a list of
 * CreateServiceResponse. postValue is used because the callbacks need not arrive on the main
 * thread.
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

class ValidateRequestDetailListener(private val data: MutableLiveData<ApiResponse<Any>>) :
    WLResponseListener {

    override fun onSuccess(response: WLResponse?) {
        Log.d("WLResourceRequest", "onSuccess: " + response?.responseText)
        // When fromJsonOrNull yields null, the elvis branch posts "Unknown error" as an
        // ApiErrorResponse rather than a success.
        Gson().fromJsonOrNull<Any>(response?.responseText, ValidateRequestDetailResponseType().type)?.let {
            data.postValue(ApiSuccessResponse(it))
        } ?: data.postValue(ApiErrorResponse("Unknown error"))
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        // The message falls back to "Unknown error" when the failure response or its errorMsg is
        // null.
        data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
