/*
 * Parses a Worklight reply into PSDAreaListResponse and posts it to the caller's LiveData when its
 * isSuccessful flag is true, posting null for a transport failure or any other reply.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.psd.psdlist.PSDAreaListResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class PsdAreaListListener(private val data: MutableLiveData<PSDAreaListResponse?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val successResponse = wlResponse?.responseText
        val list = Gson().fromJson(successResponse, PSDAreaListResponse::class.java)
        // A reply without isSuccessful, or an empty one, posts null.
        if (list?.isSuccessful == true) {
            data.postValue(list)
        } else {
            data.postValue(null)
        }
    }

    /**
     * Observers get null here as well as for a reply flagged unsuccessful, so a null value alone
     * does not show whether the network call failed.
     */
    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
