/*
 * Parses a Worklight response body with Gson into a MyCasesPPDResponse and posts it to the
 * supplied MutableLiveData only when isSuccessful is true. Otherwise, and when the request fails,
 * observers receive null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.ppd.myCasesPPD.MyCasesPPDResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class MyCasesPPDListener(private val data: MutableLiveData<MyCasesPPDResponse?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson(
            wlResponse?.responseText,
            MyCasesPPDResponse::class.java
        )
        // Comparing with true treats a null response and a false flag alike, so both post null.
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
