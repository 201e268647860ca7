/*
 * Checks the reply to the mobile number validation and posts the GuestLoginResponse when its
 * successful flag is true, and null otherwise.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.signin.GuestLoginResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class ValidateUserMobileNoResponseListener(private val data: MutableLiveData<GuestLoginResponse?>): WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson(wlResponse?.responseText, GuestLoginResponse::class.java)
        // A null response makes the safe call yield null, and null == true is false, so a missing
        // body counts as unsuccessful.
        val successfully = response?.successful == true
        if (successfully) data.postValue(response) else data.postValue(null)
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
