/*
 * Decodes a reply into a CommunityResponse and publishes it through the given LiveData only when
 * isSuccessful is true. It publishes null otherwise and on onFailure, so null is the single
 * failure signal observers receive.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.payment.alhamra.CommunityResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class GetAlHamraCommunitiesListener(private val data: MutableLiveData<CommunityResponse?>) :
    WLResponseListener {

    override fun onSuccess(wlResponse: WLResponse?) {
        val response = wlResponse?.responseText
        val communityResponse = Gson().fromJson(response, CommunityResponse::class.java)
        // A null object, as Gson returns for a null reply text, counts as unsuccessful here.
        val isSuccessful = communityResponse?.isSuccessful == true
        if (isSuccessful) {
            data.postValue(communityResponse)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
