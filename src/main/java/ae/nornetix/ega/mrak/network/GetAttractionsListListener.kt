/*
 * Converts a reply into an AttractionsResponse and posts it to observers of the supplied LiveData
 * when isSuccessful is true. It posts null on every other path, so one LiveData carries both the
 * result and the failure signal.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.attractions.AttractionsResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class GetAttractionsListListener(private val data: MutableLiveData<AttractionsResponse?>) :
    WLResponseListener {

    override fun onSuccess(wlResponse: WLResponse?) {
        val response = wlResponse?.responseText
        val attractionsResponse = Gson().fromJson(response, AttractionsResponse::class.java)
        val isSuccessful = attractionsResponse?.isSuccessful
        // A parsed object whose flag is false is discarded here rather than posted.
        if (isSuccessful == true) {
            data.postValue(attractionsResponse)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
