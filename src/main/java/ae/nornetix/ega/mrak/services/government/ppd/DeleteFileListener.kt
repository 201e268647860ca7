/*
 * Handles the MobileFirst callback for a file-deletion request and posts an ApiResponse to its
 * live data. The body is typed as Any, so any JSON that parses counts as success. Unparsable
 * bodies and transport failures post ApiErrorResponse for DeleteFileObserver to map.
 */
package ae.nornetix.ega.mrak.services.government.ppd

import ae.nornetix.ega.mrak.network.ApiErrorResponse
import ae.nornetix.ega.mrak.network.ApiResponse
import ae.nornetix.ega.mrak.network.ApiSuccessResponse
import ae.nornetix.ega.mrak.network.responses.ppd.PPDResponse
import ae.nornetix.ega.mrak.utils.fromJsonOrNull
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

/**
 * data belongs to one callDeleteFileApi call. postValue is used so the callback thread does not
 * matter.
 */
class DeleteFileListener(private val data : MutableLiveData<ApiResponse<PPDResponse<Any>>>):
    WLResponseListener {

    override fun onSuccess(response: WLResponse?) {
        val responseText = response?.responseText
        Log.d("WLResourceRequest", "onSuccess: $responseText")

        // Null or empty text parses to null and is reported as an error; so is malformed JSON.
        val result = Gson().fromJsonOrNull<PPDResponse<Any>>(responseText, DeleteFileTypeToken().type)

        // Handle the generic result
        if (result != null) {

            data.postValue(ApiSuccessResponse(result))
        } else {

            data.postValue(ApiErrorResponse("Unknown error"))
        }

    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        // Keeps the generic text when the failure or its errorMsg is null, so the error Resource
        // always has a message.
        var errorMsg: String = "Unknown error"

        errorMsg = wlFailResponse?.errorMsg ?: errorMsg

        data.postValue(ApiErrorResponse(errorMsg))

        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
