/*
 * Parses the reply text into a BusinessDirectoryResponse and publishes it through the caller's
 * LiveData when isSuccessful is true. A null text, a false or missing flag and a failed request
 * all publish null instead.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.rakchamber.businessdirectory.BusinessDirectoryResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class GetBDCompProfileListener(private val data: MutableLiveData<BusinessDirectoryResponse?>) : WLResponseListener {

    override fun onSuccess(wlResponse: WLResponse?) {
        val response = wlResponse?.responseText
        val businessDirectoryResponse: BusinessDirectoryResponse? = Gson().fromJson(response, BusinessDirectoryResponse::class.java)
        val isSuccessful = businessDirectoryResponse?.isSuccessful
        if (isSuccessful == true) {
            data.postValue(businessDirectoryResponse)
        } else {
            data.postValue(null)
        }
    }

    /**
     * This path and the rejected-reply branch both post null, so observers cannot tell a failed
     * request from a negative reply.
     */
    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
