/*
 * Parses a Worklight response body with Gson into a LawyerCommitteeServicesResponse and exposes it
 * through the given MutableLiveData. Observers get the model only when its isSuccessful flag is
 * true; every other case posts null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.lawyers.LawyerCommitteeServicesResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class LawyerCSListener(private val data: MutableLiveData<LawyerCommitteeServicesResponse?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val message = Gson().fromJson(
            wlResponse?.responseText,
            LawyerCommitteeServicesResponse::class.java
        )
        // A false flag, a null parse and onFailure all post the same null, so observers cannot
        // tell a server-side rejection from a transport error.
        if (message?.isSuccessful == true) {
            data.postValue(message)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
