/*
 * Parses a Worklight response body with Gson into a MyCaseResponse and publishes it through the
 * supplied MutableLiveData only for status code 200. Observers get null for any other code, for a
 * body that parses to null, and for a transport failure.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.psd.MyCaseResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class GetUserTransactionsHistoryApiListener(private val data: MutableLiveData<MyCaseResponse?>) :
    WLResponseListener {
    override fun onSuccess(response: WLResponse?) {
        val res = Gson().fromJson(
            response?.responseText,
            MyCaseResponse::class.java
        )
        // A null result from fromJson or a missing statusCode is handled here, before the when
        // reads res.statusCode directly; for example, 500 reaches else and posts null.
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
