/*
 * Publishes the single-payment save reply as a SingleMultiSavePymtResponse when its body reports
 * success, and null in every other case.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.payment.ppd.SingleMultiSavePymtResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class SinglePymtSaveServiceDetailsResponseListener(private val data: MutableLiveData<SingleMultiSavePymtResponse?>): WLResponseListener {
    /**
     * postValue hands the value over to the main thread, so this callback can run on a worker
     * thread without touching observers directly.
     */
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson(wlResponse?.responseText,
            SingleMultiSavePymtResponse::class.java)
        if (response?.isSuccessful == true){
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }

}
