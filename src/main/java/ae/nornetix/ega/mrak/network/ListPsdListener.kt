/*
 * Parses a Worklight success reply into PSDListResponse and posts it only when its isSuccessful is
 * true; a transport failure, an empty reply or any other flag value posts null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.psd.psdlist.PSDListResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class ListPsdListener(private val data: MutableLiveData<PSDListResponse?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val successResponse = wlResponse?.responseText
        val list = Gson().fromJson(successResponse, PSDListResponse::class.java)
        // postValue can be called from the callback thread; observers receive the update on the
        // main thread.
        if (list?.isSuccessful == true) {
            data.postValue(list)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
