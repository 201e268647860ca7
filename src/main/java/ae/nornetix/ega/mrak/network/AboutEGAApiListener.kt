/*
 * Parses the reply text into an AboutEGAResponse and posts it to the LiveData passed in at
 * construction, but only when its isSuccessful flag is true. Every other outcome posts null,
 * including a rejected reply, a null parse result and onFailure.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.aboutega.AboutEGAResponse
import ae.nornetix.ega.mrak.utils.fromJsonOrNull
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class AboutEGAApiListener(private val data: MutableLiveData<AboutEGAResponse?>) :
    WLResponseListener {

    override fun onSuccess(wlResponse: WLResponse?) {
        val response = wlResponse?.responseText
        val aboutEGAResponse: AboutEGAResponse? = Gson().fromJsonOrNull(response, AboutEGAResponse::class.java)
        val isSuccessful = aboutEGAResponse?.isSuccessful
        // A null reply text, a null parse result and a missing flag all compare unequal to true
        // here, so all of them post null.
        if (isSuccessful == true) {
            data.postValue(aboutEGAResponse)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
