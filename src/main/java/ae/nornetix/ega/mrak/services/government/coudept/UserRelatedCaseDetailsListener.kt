/*
 * Turns a Worklight response for case details into an ApiResponse on data. The text is parsed as a
 * CourtsResponse holding a CaseDetailResult list. A non-null result is posted as success; a null
 * parse or a failure callback posts an error carrying errorMsg or Unknown error.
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

class UserRelatedCaseDetailsListener(private val data: MutableLiveData<ApiResponse<Any>>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val json = wlResponse?.responseText
        Log.d("WLResourceRequest", "onSuccess: $json")

        // The parsed value is typed only as Any, so consumers must cast it back to
        // CourtsResponse<List<CaseDetailResult>>.
        val responseParsed: Any? = Gson().fromJsonOrNull(json, UserRelatedCaseDetailsTypeToken().type)
        if (responseParsed != null) {
            data.postValue(ApiSuccessResponse(responseParsed))
        } else {
            data.postValue(ApiErrorResponse("Unknown error"))
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        // The error is posted before logging, so the logging call has no effect on what observers
        // receive.
        data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
