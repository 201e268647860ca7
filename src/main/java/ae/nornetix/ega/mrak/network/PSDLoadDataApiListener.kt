/*
 * Parses a Worklight response body with Gson into a PSDLoadDataResponse and publishes it through
 * the given MutableLiveData only when statusCode is 200. A null parse, any other code, and a
 * failed request all post null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.psd.PSDLoadDataResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class PSDLoadDataApiListener(private val data: MutableLiveData<PSDLoadDataResponse?>) : WLResponseListener {
    override fun onSuccess(response: WLResponse?) {
        val res = Gson().fromJson(
            response?.responseText,
            PSDLoadDataResponse::class.java
        )
        // The null check lets the when read statusCode directly. For example, a 200 body posts the
        // model, while a 403 body reaches else and posts null.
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
