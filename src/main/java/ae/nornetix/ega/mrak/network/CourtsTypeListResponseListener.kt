/*
 * Parses the Worklight response body as a HearingSessionResponse and posts it to the supplied
 * LiveData if it reports success. Any unsuccessful result or failed request posts null instead.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.ppd.HearingSessionResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class CourtsTypeListResponseListener(private val data: MutableLiveData<HearingSessionResponse?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        // The listener keeps no state besides the LiveData, and each callback replaces the
        // LiveData's previous value.
        val res = Gson().fromJson(
            wlResponse?.responseText,
            HearingSessionResponse::class.java
        )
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
