/*
 * Relays the reply to a suggestion submission, parsed into the same SuggComplaintsResponse type
 * used for complaints, with null standing for any failure.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.suggcomplaints.SuggComplaintsResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class SubmitSuggestionResponseListener(private val data: MutableLiveData<SuggComplaintsResponse?>) :
    WLResponseListener {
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

    /**
     * A failed request carries no parsed body, so null is the only value posted here, matching the
     * unsuccessful-body case.
     */
    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }

}
