/*
 * Parses a Worklight response body with Gson into a SingleMultiSavePymtResponse and posts it to
 * the given MutableLiveData when isSuccessful is true. Null is posted for a null parse, a false
 * flag, or a failed request.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.payment.ppd.SingleMultiSavePymtResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class MultiSaveServiceDetailsMultiPayApiListener(private val data: MutableLiveData<SingleMultiSavePymtResponse?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {

        val message = Gson().fromJson(
            wlResponse?.responseText,
            SingleMultiSavePymtResponse::class.java
        )
        // postValue may be called from a background thread; the value is delivered to observers
        // later, on the main thread.
        if (message?.isSuccessful == true)
            data.postValue(message)
        else
            data.postValue(null)
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
