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
 * Listener for related categories; posts one ApiResponse per callback.
 */
class RelatedCategoryListener(private val data: MutableLiveData<ApiResponse<Any>>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val json = wlResponse?.responseText
        Log.d("WLResourceRequest", "onSuccess: $json")

        // Null from Gson, for a null or empty body, turns into an error below.
        val responseParsed: Any? = Gson().fromJson(json, RelatedCategoryTypeToken().type)
        if (responseParsed != null) {
            // postValue because Ralsalor may call back off the main thread.
            data.postValue(ApiSuccessResponse(responseParsed))
        } else {
            data.postValue(ApiErrorResponse("Unknown error"))
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        // A missing failure or message becomes "Unknown error".
        data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }

}
