/*
 * Relays the outcome of an issue report: the parsed BaseResponse when it reports success,
 * otherwise null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.BaseResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class ReportAnIssueResponseListener(private val data: MutableLiveData<BaseResponse?>): WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson(wlResponse?.responseText,
            BaseResponse::class.java)
        // Comparing with true sends both a null response and a false flag into the null branch,
        // since Gson returns null for null or empty text.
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
