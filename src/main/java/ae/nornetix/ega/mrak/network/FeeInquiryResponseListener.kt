/*
 * Parses a Worklight response into an EPDAResponse and posts it only when its statusCode converts
 * to 200. A missing status, any other code or a failed request posts null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.epda.EPDAResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class FeeInquiryResponseListener(private val data: MutableLiveData<EPDAResponse?>) :
    WLResponseListener {

    override fun onSuccess(wlResponse: WLResponse?) {
        val res = Gson().fromJson(
            wlResponse?.responseText,
            EPDAResponse::class.java
        )

        // Example: a statusCode of 200 posts the response, while 404, a missing status or a null
        // parse result posts null.
        if (res?.statusCode == null || res.statusCode.toInt() != 200) {
            data.postValue(null)
        } else {
            data.postValue(res)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
