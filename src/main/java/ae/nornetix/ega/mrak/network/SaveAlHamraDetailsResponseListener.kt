/*
 * Reports the result of saving these payment details as a PaymentDetailResponse when the body says
 * it succeeded, and as null otherwise.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

/**
 * This LiveData is public, so callers can observe null directly as the failure
 * signal.
 */
class SaveAlHamraDetailsResponseListener(val data: MutableLiveData<PaymentDetailResponse?>): WLResponseListener {

    /**
     * This runs whenever the request completes, but the body can still report failure, which is
     * mapped to the same null that onFailure posts.
     */
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson(wlResponse?.responseText,
            PaymentDetailResponse::class.java)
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
