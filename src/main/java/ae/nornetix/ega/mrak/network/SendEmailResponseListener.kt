/*
 * Delivers the mail-sending reply to the LiveData, passing the parsed MailResponse on success and
 * null for an unsuccessful body or a failed request.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.history.mail.MailResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class SendEmailResponseListener(private val data: MutableLiveData<MailResponse?>): WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson(wlResponse?.responseText, MailResponse::class.java)
        // A missing isSuccessful or an empty body posts null.
        if (response?.isSuccessful == true) {
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    /**
     * Both failure paths post null, so an observer cannot tell a rejected send from a failed
     * request.
     */
    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
