/*
 * Parses a Worklight response for user-related cases into MyRequests<CommunityFollowupRequest> and
 * posts the outcome to data. Unlike the other listeners here, the target is MyRequests rather than
 * CourtsResponse.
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

class UserRelatedCasesListener(private val data: MutableLiveData<ApiResponse<Any>>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val json = wlResponse?.responseText
        Log.d("WLResourceRequest", "onSuccess: $json")

        // The result is stored as Any. Observers downstream receive it untyped and must cast it to
        // MyRequests<CommunityFollowupRequest>.
        val responseParsed: Any? = Gson().fromJsonOrNull(json, UserRelatedCasesTypeToken().type)
        if (responseParsed != null) {
            data.postValue(ApiSuccessResponse(responseParsed))
        } else {
            // An unparsable or null body and a missing failure message both yield the identical
            // Unknown error text.
            data.postValue(ApiErrorResponse("Unknown error"))
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }

}
