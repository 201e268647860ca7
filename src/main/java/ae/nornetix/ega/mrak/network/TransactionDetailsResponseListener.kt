/*
 * Loads a transaction's details into the LiveData: the parsed TransactionDetailsResponse on
 * success, or null for an unsuccessful body or a failed call.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.history.TransactionDetailsResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class TransactionDetailsResponseListener(private val data: MutableLiveData<TransactionDetailsResponse?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson(
            wlResponse?.responseText,
            TransactionDetailsResponse::class.java
        )
        // A missing isSuccessful or an empty body posts null.
        if (response?.isSuccessful == true) {
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    /**
     * This path and the unsuccessful branch both post null, so observers can only read a null
     * value as no details, without knowing which path produced it.
     */
    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
