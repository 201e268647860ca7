/*
 * Receives the MobileFirst callback for a create-case request and turns it into an ApiResponse
 * posted to the live data it was built with. A parsed body becomes ApiSuccessResponse, while an
 * unparsable body or a transport failure becomes ApiErrorResponse, which CreateCaseRequestObserver
 * then maps to a Resource.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.responses.ppd.CreateRequestD
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import ae.nornetix.ega.mrak.utils.fromJsonOrNull
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

/**
 * data is created per call by GovPetitionRepository. postValue lets the callbacks run on any
 * thread, and if several values are posted before the main thread runs, observers see only the
 * last.
 */
class CreateCaseRequestListener(private val data : MutableLiveData<ApiResponse<PPDResponse<CreateRequestD>>>):
    WLResponseListener {

    override fun onSuccess(response: WLResponse?) {
        val responseText = response?.responseText
        Log.d("WLResourceRequest", "onSuccess: $responseText")

        // Null or empty response text gives null here and leads to the error branch; so does
        // malformed JSON.
        val result = Gson().fromJsonOrNull<PPDResponse<CreateRequestD>>(responseText, CreateCaseRequestTypeToken().type)

        // Handle the generic result
        if (result != null) {

            data.postValue(ApiSuccessResponse(result))
        } else {

            data.postValue(ApiErrorResponse("Unknown error"))
        }

    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        // The fallback covers both a null wlFailResponse and a null errorMsg. For example, a null
        // failure posts ApiErrorResponse("Unknown error").
        var errorMsg: String = "Unknown error"

        errorMsg = wlFailResponse?.errorMsg ?: errorMsg

        data.postValue(ApiErrorResponse(errorMsg))

        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
