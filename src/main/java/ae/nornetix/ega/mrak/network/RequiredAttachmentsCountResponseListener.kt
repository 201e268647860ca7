/*
 * Parses the required-attachments reply into RequiredDocuments and posts it to the constructor's
 * LiveData when isSuccessful is true. A false flag or a failed request posts null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.ppd.RequiredDocuments
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class RequiredAttachmentsCountResponseListener(private val data: MutableLiveData<RequiredDocuments?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson()
            .fromJson(wlResponse?.responseText, RequiredDocuments::class.java)

        // A JSON without isSuccessful, or an empty body, posts null.
        if (response?.isSuccessful == true) {
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        // Failure details are dropped, so observers only see null.
        data.postValue(null)
    }
}
