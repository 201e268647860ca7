/*
 * Maps a Worklight response onto the given MutableLiveData: the body is parsed with Gson into a
 * MyCaseResponse and passed on only when it reports status code 200. Every other code, a null
 * parse and a failed request all post null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.psd.MyCaseResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class GetUserTransactionsAPIListener(private val data: MutableLiveData<MyCaseResponse?>) :
    WLResponseListener {
    override fun onSuccess(response: WLResponse?) {
        val res = Gson().fromJson(
            response?.responseText,
            MyCaseResponse::class.java
        )
        // Checking for null first lets the when below read statusCode without a safe call. For
        // example, a body with status 404 falls to else and posts null, and one with 200 posts the
        // model.
        if (res?.statusCode == null)
            data.postValue(null)
        else
            when (res.statusCode) {
                200 -> {
                    data.postValue(res)
                }
                else -> {
                    data.postValue(null)
                }
            }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
