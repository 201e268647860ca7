package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.newrequest.ResultsItemCorporate
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.ralsalor.wlclient.api.WLFailResponse
import com.ralsalor.wlclient.api.WLResponse
import com.ralsalor.wlclient.api.WLResponseListener

/**
 * Posts the parsed corporate list response or an error onto the given LiveData.
 */
class CorporateBpListListener(private val data: MutableLiveData<Any>) :
    WLResponseListener {

    override fun onSuccess(response: WLResponse?) {
        val responseText = response?.responseText
        Log.d("WLResourceRequest", "onSuccess: $responseText")
        val registrationResponse =
            Gson().fromJson<CourtsResponse<List<ResultsItemCorporate>>>(
                responseText,
                CorporateBpListTypeToken().type
            )
        // A null result comes from empty or null text; it is reported as an unknown error, not as
        // an empty list.
        if (registrationResponse != null)
            data.postValue(ApiSuccessResponse(registrationResponse))
        else
            data.postValue(ApiErrorResponse("Unknown error"))

    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        // Uses the failure's message when present, otherwise a fixed fallback text.
        data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
