/*
 * Parses a Worklight response body into a FeesInformationResponse and posts it to the LiveData
 * when it reports success. It posts null if the response does not report success or if the request
 * fails, so each callback posts exactly one value.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry.FeesInformationResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class FeesInformationResponseListener(private val data: MutableLiveData<FeesInformationResponse?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val res = Gson().fromJson(
            wlResponse?.responseText,
            FeesInformationResponse::class.java
        )
        if (res?.isSuccessful == true) {
            data.postValue(res)
        } else {
            data.postValue(null)
        }
    }

    /**
     * Observers see the same null here as for a rejected response, with no failure detail
     * attached.
     */
    override fun onFailure(wlFailResponse: WLFailResponse?) {

        data.postValue(null)
    }
}
