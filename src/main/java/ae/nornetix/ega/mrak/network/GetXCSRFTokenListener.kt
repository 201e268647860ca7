/*
 * Parses a Worklight response body with Gson into a UserSession and posts it to the given
 * MutableLiveData only when isSuccessful is true. A null parse, a false flag and onFailure all
 * post null instead.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.ppd.UserSession
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class GetXCSRFTokenListener(private val data: MutableLiveData<UserSession?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson(wlResponse?.responseText, UserSession::class.java)
        // The safe call guards against fromJson returning null, which happens for an empty or
        // absent body.
        if (response?.isSuccessful == true)
            data.postValue(response)
        else data.postValue(null)
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
