/*
 * Parses a Worklight response body with Gson into a MyCasesPPDDetailsResponse and posts it to the
 * given MutableLiveData when isSuccessful is true. Any other outcome, including onFailure, posts
 * null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.myCasesPPDDetails.MyCasesPPDDetailsResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class MyCasesPPDDetailsListener(private val data: MutableLiveData<MyCasesPPDDetailsResponse?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson(
            wlResponse?.responseText,
            MyCasesPPDDetailsResponse::class.java
        )
        // The safe call keeps a null parse result from throwing; that case and a false flag both
        // fall to the else branch.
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
