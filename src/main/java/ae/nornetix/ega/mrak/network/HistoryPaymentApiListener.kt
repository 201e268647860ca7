/*
 * Parses a Worklight response body with Gson into a HistoryResponse and posts it to the given
 * MutableLiveData. Only a model whose isSuccessful is true gets through; all other results post
 * null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.history.HistoryResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class HistoryPaymentApiListener(private val data: MutableLiveData<HistoryResponse?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val model = Gson().fromJson(wlResponse?.responseText, HistoryResponse::class.java)
        // A null model or a false flag posts null, the same value onFailure posts, so observers
        // treat both identically.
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
