/*
 * Maps a Worklight reply onto PPCaseDetails and posts it to the constructor's LiveData when
 * isSuccessful is true. A false flag or a failed request posts null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.ppd.PPCaseDetails
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class PPCaseDetailsResponseListener(private val data: MutableLiveData<PPCaseDetails?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        // A body that isn't valid JSON makes fromJson throw, so nothing is posted for it.
        val response = Gson().fromJson(wlResponse?.responseText, PPCaseDetails::class.java)

        // A null parse result from an empty body posts null.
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
