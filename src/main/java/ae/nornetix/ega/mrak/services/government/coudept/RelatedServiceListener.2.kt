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
 * Listener for related services; posts one ApiResponse per callback.
 */
class RelatedServiceListener(private val data: MutableLiveData<ApiResponse<Any>>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val json = wlResponse?.responseText
        Log.d("WLResourceRequest", "onSuccess: $json")

        // A null or empty body makes Gson return null, handled as an error.
        val responseParsed: Any? = Gson().fromJson(json, RelatedServiceTypeToken().type)
        if (responseParsed != null) {
            // postValue lets this run from the callback thread whatever it is.
            data.postValue(ApiSuccessResponse(responseParsed))
        } else {
            data.postValue(ApiErrorResponse("Unknown error"))
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        // A null failure or message falls back to "Unknown error".
        data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }


}
