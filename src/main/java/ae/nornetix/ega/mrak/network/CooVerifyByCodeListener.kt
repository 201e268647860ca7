/*
 * Serves as the callback for one request. onSuccess parses the reply into a CooVerifyByIDResponse
 * and posts it when isSuccessful is true, while a rejected reply or a call to onFailure posts null
 * to the same LiveData.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.rakchamber.cooverification.CooVerifyByIDResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class CooVerifyByCodeListener(private val data: MutableLiveData<CooVerifyByIDResponse?>) :
    WLResponseListener {

    /**
     * Because this goes through postValue, observers see the result on the main thread even when
     * this callback runs elsewhere.
     */
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = wlResponse?.responseText
        val cooVerifyByCodeResponse: CooVerifyByIDResponse? = Gson().fromJson(response, CooVerifyByIDResponse::class.java)
        val isSuccessful = cooVerifyByCodeResponse?.isSuccessful
        if (isSuccessful == true) {
            data.postValue(cooVerifyByCodeResponse)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
