/*
 * Parses the customer transactions reply from Worklight into PSDReqPymtDetailResponse and posts it
 * to the constructor's LiveData when isSuccessful is true. Every other success body and every
 * failed request posts null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.psd.PSDReqPymtDetailResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class PSDCustTransactionsResponseListener(private val data: MutableLiveData<PSDReqPymtDetailResponse?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson()
            .fromJson(wlResponse?.responseText, PSDReqPymtDetailResponse::class.java)

        // An empty body gives a null response, which posts null.
        if (response?.isSuccessful == true) {
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        // Observers get the same null here as for a rejected reply.
        data.postValue(null)
    }
}
