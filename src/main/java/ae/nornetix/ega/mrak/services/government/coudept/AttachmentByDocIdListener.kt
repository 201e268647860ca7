package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.network.responses.coudept.common.Attachment
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.ralsalor.wlclient.api.WLFailResponse
import com.ralsalor.wlclient.api.WLResponse
import com.ralsalor.wlclient.api.WLResponseListener

/**
 * Posts the parsed attachment wrapper or an error onto the LiveData.
 */
class AttachmentByDocIdListener(private val data: MutableLiveData<Any>) :
    WLResponseListener {

    override fun onSuccess(response: WLResponse?) {
        val responseText = response?.responseText
        Log.d("WLResourceRequest", "onSuccess: $responseText")
        val getRequestFormResponse: CourtsResponse<Attachment>? =
            Gson().fromJson(responseText, AttachmentByDocIdTypeToken().type)

        // This checks only the wrapper for null; a missing attachment inside it still counts as
        // success.
        if (getRequestFormResponse != null)
            data.postValue(ApiSuccessResponse(getRequestFormResponse))
        else
            data.postValue(ApiErrorResponse("Unknown error"))

    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
    // Missing failure messages are replaced by a fixed fallback text.
    data.postValue(ApiErrorResponse(wlFailResponse?.errorMsg ?: "Unknown error"))
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
