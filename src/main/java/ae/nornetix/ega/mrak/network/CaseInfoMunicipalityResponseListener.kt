/*
 * Bridges a Worklight request to a LiveData of CaseInquiryResponse. onSuccess parses the body with
 * Gson and posts it only when it reports success, and every other outcome posts null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.municipality.CaseInquiryResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class CaseInfoMunicipalityResponseListener(private val data: MutableLiveData<CaseInquiryResponse?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val res = Gson().fromJson(
            wlResponse?.responseText,
            CaseInquiryResponse::class.java
        )
        if (res?.isSuccessful == true) {
            // postValue hands the value to the main thread, so this callback may run on any
            // thread.
            data.postValue(res)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
