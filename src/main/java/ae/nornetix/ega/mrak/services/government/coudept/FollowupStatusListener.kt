/*
 * Bridges a Worklight request to LiveData: the response body is parsed as FollowupStatus through
 * FollowupStatusTypeToken, and one success or error wrapper is posted to the holder passed in,
 * which callers observe.
 */
package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.responses.coudept.FollowupStatus
import ae.nornetix.ega.mrak.utils.fromJsonOrNull

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class FollowupStatusListener(private val data: MutableLiveData<ApiResponse<Any>>) :
    WLResponseListener {
    override fun onSuccess(response: WLResponse?) {
        val responseText = response?.responseText
        val model =
            Gson().fromJsonOrNull<Any?>(responseText, FollowupStatusTypeToken().type)
        Log.d("WLResourceRequest", "onSuccess: $responseText")
        // A null model from fromJsonOrNull becomes an error, so observers never get a success
        // holding null.
        if (model != null) {
            data.postValue(ApiSuccessResponse(model))
        } else {
            data.postValue(ApiErrorResponse("Unknown error"))
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        // A null failure object or message falls back to the same generic text used for unparsable
        // bodies.
        val error = wlFailResponse?.errorMsg ?: "Unknown error"
        data.postValue(ApiErrorResponse(error))
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}

/**
 * Subclassing keeps the generic type at runtime for Gson.
 */
class FollowupStatusTypeToken : TypeToken<FollowupStatus?>()
