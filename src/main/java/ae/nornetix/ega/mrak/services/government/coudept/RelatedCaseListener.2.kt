package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.ralsalor.wlclient.api.WLFailResponse
import com.ralsalor.wlclient.api.WLResponse
import com.ralsalor.wlclient.api.WLResponseListener

/**
 * Listener for related cases, parsing a GetRelatedCaseResponse.
 */
class RelatedCaseListener(private val data: MutableLiveData<ApiResponse<Any>>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val json = wlResponse?.responseText
        Log.d("WLResourceRequest", "onSuccess: $json")

        // Gson yields null for a null or empty body, reported below as an error.
        val responseParsed: Any? = Gson().fromJson(json, RelatedCaseTypeToken().type)
        if (responseParsed != null) {
            // postValue keeps this safe to call from a background callback thread.
            data.postValue(ApiSuccessResponse(responseParsed))
        } else {
            data.postValue(ApiErrorResponse("Unknown error"))
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        // Defaults the message to "Unknown error" when the failure or its text is null.
        data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }

}
