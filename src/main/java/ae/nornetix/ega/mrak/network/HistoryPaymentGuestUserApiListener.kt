/*
 * Turns a Worklight response into a HistoryResponse with Gson and posts it to the supplied
 * MutableLiveData, parsing exactly as HistoryPaymentApiListener does. Null is posted when the
 * model is absent or unsuccessful, or when the request fails.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.history.HistoryResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class HistoryPaymentGuestUserApiListener(private val data: MutableLiveData<HistoryResponse?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val model = Gson().fromJson(wlResponse?.responseText, HistoryResponse::class.java)
        // The safe call plus == true sends a null model down the else branch rather than throwing.
        if (model?.isSuccessful == true) {
            data.postValue(model)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
