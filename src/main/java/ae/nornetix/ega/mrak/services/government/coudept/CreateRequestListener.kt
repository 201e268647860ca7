package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.ralsalor.wlclient.api.WLFailResponse
import com.ralsalor.wlclient.api.WLResponse
import com.ralsalor.wlclient.api.WLResponseListener

/**
 * Posts the parsed create response, or an error when parsing yields nothing.
 */
class CreateRequestListener(private val data: MutableLiveData<Any>) :
    WLResponseListener {

    override fun onSuccess(response: WLResponse?) {
        val responseText = response?.responseText
        Log.d("WLResourceRequest", "onSuccess: $responseText")
        val createRequestResponse: CreateServiceResponse? =
            Gson().fromJson(responseText, CreateRequestTypeToken().type)

        if (createRequestResponse != null)
            data.postValue(ApiSuccessResponse(createRequestResponse))
        else
            data.postValue(ApiErrorResponse("Unknown error"))

    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
    // Errors with no message fall back to a fixed text so observers always get a string.
    data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
