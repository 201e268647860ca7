package ae.nornetix.ega.mrak.services.government.coudept

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.responses.coudept.AuthCode
import ae.nornetix.ega.mrak.network.responses.coudept.CourtsResponse
import ae.nornetix.ega.mrak.utils.fromJsonOrNull

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class AuthCodeResponseListener(
    private val data: MutableLiveData<ApiResponse<CourtsResponse<List<AuthCode>>>>,
) : WLResponseListener {
    /**
     * This function is used for receive response when API call success from API Server
     * @param response contains the data from server
     * @return No return value
     */
    override fun onSuccess(response: WLResponse?) {
        val responseData = response?.responseText
        Log.d("WLResourceRequest",
            "onSuccess: " + responseData)
        val gson = Gson()
        val responseObjType = AuthCodeTypeToken().type
        // A null or empty response text makes Gson return null, which falls through to the error
        // branch below.
        val responseObject = gson.fromJsonOrNull<CourtsResponse<List<AuthCode>>>(responseData, responseObjType)
        // postValue is used because this listener is not called on the main thread.
        responseObject?.let {
            data.postValue(ApiSuccessResponse(it))
        }?: run{
            data.postValue(ApiErrorResponse("Unknown error"))
        }
    }

    /**
     * This function is used for receive response when API call fail from API Server
     * @param response contains the error from server
     * @return No return value
     */
    override fun onFailure(response: WLFailResponse?) {
        // A missing failure response or message still yields an error, so the caller is never left
        // waiting.
        val msg = response?.errorMsg ?: "Unknown error"
        data.postValue(ApiErrorResponse(msg))
        Log.e("WLResourceRequest",
            "onFailure: " + response)
    }
}
