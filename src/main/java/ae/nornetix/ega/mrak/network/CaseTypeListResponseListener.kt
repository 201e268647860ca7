/*
 * Feeds a LiveData of PPDCaseTypeResponse from a Worklight call. The body is parsed with Gson and
 * posted if it reports success; otherwise, or when the request fails, null is posted.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.ppd.PPDCaseTypeResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class CaseTypeListResponseListener(private val data: MutableLiveData<PPDCaseTypeResponse?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        // A new Gson instance is built for each callback, and no state is kept between calls.
        val res = Gson().fromJson(
            wlResponse?.responseText,
            PPDCaseTypeResponse::class.java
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
