/*
 * Receives the reply to a request, parses its text into a CustomsServiceResponse and posts it to
 * the caller's LiveData when isSuccessful is true. A reply flagged unsuccessful and a failed
 * request both post null, so observers cannot tell the two apart.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.cusdept.CustomsServiceResponse
import ae.nornetix.ega.mrak.utils.fromJsonOrNull
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class AddSmugglingReportListener(private val data: MutableLiveData<CustomsServiceResponse?>) : WLResponseListener {

    override fun onSuccess(wlResponse: WLResponse?) {
        val response = wlResponse?.responseText
        val customsServiceResponse = Gson().fromJsonOrNull(response, CustomsServiceResponse::class.java)
        val isSuccessful = customsServiceResponse?.isSuccessful
        if (isSuccessful == true) {
            data.postValue(customsServiceResponse)
        } else {
            data.postValue(null)
        }
    }

    /**
     * postValue, unlike setValue, may be called from a background thread.
     */
    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
