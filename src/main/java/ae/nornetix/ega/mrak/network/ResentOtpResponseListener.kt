/*
 * Publishes the OTP resend reply on the LiveData when its successful flag is true, and null when
 * the request fails.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.signin.ResendOtpResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class ResentOtpResponseListener(private val data: MutableLiveData<ResendOtpResponse?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson(wlResponse?.responseText, ResendOtpResponse::class.java)
        // A null body or a false flag leaves isSuccessful false, and then nothing is posted, so
        // observers see no new value.
        val isSuccessful = response?.successful == true
        if (isSuccessful) {
            data.postValue(response)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
