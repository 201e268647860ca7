/*
 * Converts a reply into a PaymentTypeResponse, using a new Gson instance on each call, and posts
 * it to the caller-owned LiveData when isSuccessful is true. Every other outcome, a failed request
 * included, posts null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.payment.alhamra.PaymentTypeResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class GetAlHamraPaymentTypesListener(private val data: MutableLiveData<PaymentTypeResponse?>) :
    WLResponseListener {

    override fun onSuccess(wlResponse: WLResponse?) {
        val response = wlResponse?.responseText
        val paymentTypeResponse = Gson().fromJson(response, PaymentTypeResponse::class.java)
        val isSuccessful = paymentTypeResponse?.isSuccessful == true
        // Each post replaces the LiveData value, so a later null overwrites an earlier successful
        // result.
        if (isSuccessful) {
            data.postValue(paymentTypeResponse)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
