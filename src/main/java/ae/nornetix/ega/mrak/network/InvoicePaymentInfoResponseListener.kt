/*
 * Bridges a Worklight request for invoice payment info to a LiveData. A parsed reply whose
 * isSuccessful is true is posted as is, and every other outcome posts null, so observers treat
 * null as failure.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.payment.ppd.InvoicePymtInfoResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class InvoicePaymentInfoResponseListener(private val data: MutableLiveData<InvoicePymtInfoResponse?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson()
            .fromJson(
                wlResponse?.responseText,
                InvoicePymtInfoResponse::class.java
            )

        // An empty body makes fromJson return null, and that posts null.
        if (response?.isSuccessful == true) {
            // postValue may be called from the callback thread, and LiveData hands the value to
            // observers on the main thread.
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
