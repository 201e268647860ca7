/*
 * Decodes the reply into a SubCommunityResponse and posts it to the LiveData handed in at
 * construction when its isSuccessful flag is true. Otherwise it posts null, which is also what
 * onFailure posts.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.payment.alhamra.SubCommunityResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class GetAlHamraSubCommunitiesListener(private val data: MutableLiveData<SubCommunityResponse?>) :
    WLResponseListener {

    /**
     * postValue lets this callback run off the main thread, and observers then receive the value
     * on the main thread.
     */
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = wlResponse?.responseText
        val subCommunityResponse = Gson().fromJson(response, SubCommunityResponse::class.java)
        val isSuccessful = subCommunityResponse?.isSuccessful == true
        if (isSuccessful) {
            data.postValue(subCommunityResponse)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
