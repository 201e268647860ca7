/*
 * Carries the result of a complaint submission to observers as a SuggComplaintsResponse, or as
 * null when the body is not successful or the request fails.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.suggcomplaints.SuggComplaintsResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class SubmitComplaintResponseListener(private val data: MutableLiveData<SuggComplaintsResponse?>) :
    WLResponseListener {
    /**
     * Only the body's isSuccessful flag decides the outcome, so a request that completes is not
     * enough on its own to post a value.
     */
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson(
            wlResponse?.responseText,
            SuggComplaintsResponse::class.java
        )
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
