/*
 * Handles the MobileFirst callback for a file upload and posts an ApiResponse typed to
 * CaseTypeData. A parsed body is wrapped as success. An unparsable body or a transport failure
 * becomes ApiErrorResponse, which UploadFileObserver then turns into an error Resource for the
 * caller of callUploadFileApi.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.responses.ppd.CaseTypeData
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import ae.nornetix.ega.mrak.utils.fromJsonOrNull
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

/**
 * data is created by callUploadFileApi for this single request. postValue accepts calls from any
 * thread, and only the latest pending value reaches observers.
 */
class UploadFileListener(private val data : MutableLiveData<ApiResponse<PPDResponse<CaseTypeData>>>):
    WLResponseListener {

    override fun onSuccess(response: WLResponse?) {
        val responseText = response?.responseText
        Log.d("WLResourceRequest", "onSuccess: $responseText")

        // A null or empty response text yields null here and becomes the error branch; so does
        // malformed JSON.
        val result = Gson().fromJsonOrNull<PPDResponse<CaseTypeData>>(responseText, UploadFileTypeToken().type)

        // Handle the generic result
        if (result != null) {

            data.postValue(ApiSuccessResponse(result))
        } else {

            data.postValue(ApiErrorResponse("Unknown error"))
        }

    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        // Starts with the generic text and replaces it only when the failure carries a non-null
        // errorMsg. For example, a null wlFailResponse posts "Unknown error".
        var errorMsg: String = "Unknown error"

        errorMsg = wlFailResponse?.errorMsg ?: errorMsg

        data.postValue(ApiErrorResponse(errorMsg))

        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
