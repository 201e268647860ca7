/*
 * Forwards the reply to this payment details save to observers, judging success by its status code
 * rather than by a success flag.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class SavePsdPaymentDetailsResponseListener(private val data: MutableLiveData<PaymentDetailResponse?>): WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson(wlResponse?.responseText,
            PaymentDetailResponse::class.java)
        // Two status codes count as success, so a body with statusCode 30010 is posted as is,
        // while 500, or a null response whose safe call yields null, posts null.
        if (response?.statusCode == 200 || response?.statusCode == 30010){
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }

}
