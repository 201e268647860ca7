/*
 * Parses a Worklight reply into a PSDAddress and posts it to the caller's LiveData when its
 * isSuccessful flag is true; a transport failure or any other reply posts null instead.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.psd.PSDAddress
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class UserAddressListener(private val data: MutableLiveData<PSDAddress?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val successResponse = wlResponse?.responseText
        val addressObject =
            Gson().fromJson(successResponse, PSDAddress::class.java)
        // A reply that omits isSuccessful, or has an empty body, posts null.
        if (addressObject?.isSuccessful == true)
            data.postValue(addressObject)
        else
            data.postValue(null)
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        // Observers get null here as well as for a reply flagged unsuccessful, so they cannot tell
        // a failed call from a rejected one.
        data.postValue(null)
    }
}
