/*
 * Parses a Worklight response into DeliveryMode and posts it to the given LiveData when it reports
 * success. Otherwise, and on request failure, null is posted, so observers always receive an
 * outcome.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.ppd.DeliveryMode
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class DeliveryModeResponseListener(private val data: MutableLiveData<DeliveryMode?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val res = Gson().fromJson(
            wlResponse?.responseText,
            DeliveryMode::class.java
        )
        if (res?.isSuccessful == true) {
            data.postValue(res)
        } else {
            data.postValue(null)
        }
    }

    /**
     * The failure detail is dropped here; only null reaches observers.
     */
    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
