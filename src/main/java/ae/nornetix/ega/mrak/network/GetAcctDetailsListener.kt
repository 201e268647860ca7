/*
 * Parses a reply into a BillDetailResponseWrapper and posts it to the caller's LiveData when its
 * isSuccessful flag holds. A false flag, a null parse result or a failed request posts null
 * instead.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.payment.psd.BillDetailResponseWrapper
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class GetAcctDetailsListener(private val data: MutableLiveData<BillDetailResponseWrapper?>) : WLResponseListener {

    override fun onSuccess(wlResponse: WLResponse?) {
        val response = wlResponse?.responseText
        val billDetailResponseWrapper = Gson().fromJson(response, BillDetailResponseWrapper::class.java)
        // Comparing with true folds a null wrapper and a false flag into one plain Boolean, so the
        // if below needs no null handling.
        val isSuccessful = billDetailResponseWrapper?.isSuccessful == true
        if (isSuccessful) {
            data.postValue(billDetailResponseWrapper)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
