package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CreateServiceResponse
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.ralsalor.wlclient.api.WLFailResponse
import com.ralsalor.wlclient.api.WLResponse
import com.ralsalor.wlclient.api.WLResponseListener

/**
 * Adapts a WLResponseListener callback into a value posted on the given LiveData, either
 * ApiSuccessResponse or ApiErrorResponse.
 */
class CommunityGetRequestFormListener(private val data: MutableLiveData<Any>) :
    WLResponseListener {

    override fun onSuccess(response: WLResponse?) {
        val responseText = response?.responseText
        Log.d("WLResourceRequest", "onSuccess: $responseText")
        // Gson returns null for null or empty text, which lands in the error branch; malformed
        // JSON throws instead and nothing is posted.
        val getRequestFormResponse: CourtsResponse<List<CreateServiceResponse?>?>? =
            Gson().fromJson(responseText, CommunityGetRequestFormTypeToken().type)

        if (getRequestFormResponse != null)
            // postValue is used because the callback may arrive off the main thread; several quick
            // posts can collapse into the last one.
            data.postValue(ApiSuccessResponse(getRequestFormResponse))
        else
            data.postValue(ApiErrorResponse("Unknown error"))

    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
    // Falls back to a fixed message when the failure or its errorMsg is null, so observers always
    // receive a non-null message.
    data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
