/*
 * Parses a Worklight response body into CaseDetails and posts it to the supplied LiveData. It
 * posts null instead when the request fails or when the parsed object does not report success.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.ppd.CaseDetails
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class CaseDetailsResponseListener(private val data: MutableLiveData<CaseDetails?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val res = Gson().fromJson(
            wlResponse?.responseText,
            CaseDetails::class.java
        )
        // Comparing with true treats a null result as failure; Gson returns null for a null or
        // empty body.
        if (res?.isSuccessful == true) {
            data.postValue(res)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
