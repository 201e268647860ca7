/*
 * Parses a Worklight reply into a RequestInquiry and posts it to the LiveData given at
 * construction when isSuccessful is true, and null for every other reply or a transport failure.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.ppd.RequestInquiry
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class RequestInquiryListener(private val data: MutableLiveData<RequestInquiry?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val successResponse = wlResponse?.responseText
        val requestInquiryObj = Gson().fromJson(successResponse, RequestInquiry::class.java)

        // An empty body or a missing flag posts null.
        if (requestInquiryObj?.isSuccessful == true) {
            // postValue dispatches asynchronously, so if several replies arrive before the main
            // thread runs, observers may only see the last one.
            data.postValue(requestInquiryObj)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
