package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.responses.ppd.CaseDetailsResults
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import ae.nornetix.ega.mrak.utils.fromJsonOrNull
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

/**
 * Turns a MobileFirst reply into an ApiResponse posted to data, which the repository's mediator
 * converts to a resource.
 */
class GetCaseDetailsListener(private val data : MutableLiveData<ApiResponse<PPDResponse<CaseDetailsResults>>>):
    WLResponseListener {

    override fun onSuccess(response: WLResponse?) {
        val responseText = response?.responseText
        Log.d("WLResourceRequest", "onSuccess: $responseText")

        // Gson returns null for a null or empty response text, which falls into the error branch
        // below; malformed JSON is caught and treated the same way.
        val result = Gson().fromJsonOrNull<PPDResponse<CaseDetailsResults>>(responseText, GetCaseDetailsTypeToken().type)

        // Handle the generic result
        if (result != null) {

            data.postValue(ApiSuccessResponse(result))
        } else {

            // Reached when the body parsed to null or failed to parse, so callers see the generic
            // message rather than a server one.
            data.postValue(ApiErrorResponse("Unknown error"))
        }

    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        var errorMsg: String = "Unknown error"

        // Falls back to "Unknown error" when the fail response or its message is null.
        errorMsg = wlFailResponse?.errorMsg ?: errorMsg

        data.postValue(ApiErrorResponse(errorMsg))

        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
