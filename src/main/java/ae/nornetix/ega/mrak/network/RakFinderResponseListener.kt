/*
 * Feeds the constructor's LiveData with the Gson-parsed RakFinderResponse when isSuccessful is
 * true, and with null when the flag is false or Worklight reports a failure.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.rakfinder.RakFinderResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class RakFinderResponseListener(private val data: MutableLiveData<RakFinderResponse?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        // Malformed JSON makes fromJson throw, which leaves the LiveData unchanged.
        val response = Gson()
            .fromJson(wlResponse?.responseText, RakFinderResponse::class.java)

        // A JSON without isSuccessful, or an empty body, posts null.
        if (response?.isSuccessful == true) {
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
