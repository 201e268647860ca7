/*
 * Parses the response body into CaseInfo and posts it to the shared LiveData when it reports
 * success. A failed request or an unsuccessful result posts null, so each callback posts exactly
 * one value.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.ppd.CaseInfo
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class CaseInfoResponseListener(private val data: MutableLiveData<CaseInfo?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val res = Gson().fromJson(
            wlResponse?.responseText,
            CaseInfo::class.java
        )
        if (res?.isSuccessful == true) {
            data.postValue(res)
        } else {
            data.postValue(null)
        }
    }

    /**
     * Observers cannot tell this transport failure from a rejected response, since both post null.
     */
    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
