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
 * Same flow as the form listener, parsing a bare CreateServiceResponse instead of a wrapped list.
 */
class CommunitySubmitRequestListener(private val data: MutableLiveData<Any>) :
    WLResponseListener {

    override fun onSuccess(response: WLResponse?) {
        val responseText = response?.responseText
        Log.d("WLResourceRequest", "onSuccess: $responseText")
        val getRequestFormResponse: CreateServiceResponse? =
            Gson().fromJson(responseText, CommunitySubmitRequestTypeToken().type)

        if (getRequestFormResponse != null)
            data.postValue(ApiSuccessResponse(getRequestFormResponse))
        else
            data.postValue(ApiErrorResponse("Unknown error"))

    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
    // Missing failure details are reported as a fixed error text so the error branch is never
    // empty.
    data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
