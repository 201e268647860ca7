/*
 * Reports the outcome of a file upload as an UploadImageResponse when the body says it succeeded,
 * and as null otherwise.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.ppd.UploadImageResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class UploadFileResponseListener(private val data: MutableLiveData<UploadImageResponse?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        // The text is always parsed as UploadImageResponse, and only its isSuccessful flag is
        // checked before anything is posted.
        val response = Gson().fromJson(wlResponse?.responseText, UploadImageResponse::class.java)
        // A missing isSuccessful or an empty body posts null.
        if (response?.isSuccessful == true) {
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
