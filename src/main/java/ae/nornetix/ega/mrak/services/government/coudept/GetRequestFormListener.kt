/*
 * Bridges a Worklight resource callback to LiveData. The response text is parsed with Gson into
 * the type captured by GetRequestFormTypeToken, and the outcome is posted to data as
 * ApiSuccessResponse or ApiErrorResponse.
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

class GetRequestFormListener(private val data: MutableLiveData<ApiResponse<Any>>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val json = wlResponse?.responseText
        Log.d("WLResourceRequest", "onSuccess: $json")

        // A null from fromJsonOrNull is reported as the generic Unknown error, so observers never
        // receive a success with a null body.
        val responseParsed: Any? = Gson().fromJsonOrNull(json, GetRequestFormTypeToken().type)
        if (responseParsed != null) {
            data.postValue(ApiSuccessResponse(responseParsed))
        } else {
            data.postValue(ApiErrorResponse("Unknown error"))
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        // errorMsg may be null, in which case the same fallback text used for an unparsable body
        // is posted.
        data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
