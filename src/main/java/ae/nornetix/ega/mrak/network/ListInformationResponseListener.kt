/*
 * Feeds the LiveData given to the constructor with a parsed list-information reply from Worklight.
 * The reply is posted only when isSuccessful is true, and null is posted for any other success
 * body or for a failed request.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry.ListInformationResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class ListInformationResponseListener(private val data: MutableLiveData<ListInformationResponse?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        // Malformed JSON makes fromJson throw here, so onSuccess exits without posting anything.
        val response = Gson()
            .fromJson(
                wlResponse?.responseText,
                ListInformationResponse::class.java
            )

        // A reply with no isSuccessful field or an empty body posts null.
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
