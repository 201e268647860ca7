/*
 * Parses a Worklight response body with Gson into a ViewPermitResponse and posts it to the given
 * MutableLiveData only when statusCode is 200. Any other code, a null parse and onFailure all post
 * null, so null is the single failure signal.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.epda.ViewPermitResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class GetViewPermitAPIListener(private val data: MutableLiveData<ViewPermitResponse?>) :
    WLResponseListener {
    override fun onSuccess(response: WLResponse?) {
        val res = Gson().fromJson(
            response?.responseText,
            ViewPermitResponse::class.java
        )
        // This null check covers both an absent model and an absent statusCode. It must come
        // before the when, which compares res.statusCode against 200; for example, 401 posts null.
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
