/*
 * Parses the feedback submission reply from the Worklight client and hands it to observers through
 * the given LiveData, with null meaning the call did not succeed.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.feedback.FeedbackResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class PostFeedbackResponseListener(private val data: MutableLiveData<FeedbackResponse?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson(wlResponse?.responseText, FeedbackResponse::class.java)
        if (response?.isSuccessful!!) {
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    /**
     * A failed request posts the same null as an unsuccessful body, so observers cannot tell the
     * two apart.
     */
    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
