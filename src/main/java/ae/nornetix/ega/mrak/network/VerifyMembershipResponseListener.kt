/*
 * Relays the membership verification reply: the MembershipResponse on success, or null for an
 * unsuccessful body or a failed request.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipverification.MembershipResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class VerifyMembershipResponseListener(private val data: MutableLiveData<MembershipResponse?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response =
            Gson().fromJson(wlResponse?.responseText, MembershipResponse::class.java)
        // An empty body or a missing isSuccessful is treated as unsuccessful.
        if (response?.isSuccessful == true) {
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    /**
     * Observers get null both for a rejected verification and for a failed request, so they cannot
     * tell the two apart from the value alone.
     */
    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
