/*
 * Parses a Worklight reply into UserAddressResponse and hands it to the caller's LiveData, which
 * receives the object only when isSuccessful is true and null for every other outcome.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.psd.UserAddressResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class PostUserAddressListener(private val data: MutableLiveData<UserAddressResponse?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val successResponse = wlResponse?.responseText
        val postAddressResponse =
            Gson().fromJson(successResponse, UserAddressResponse::class.java)
        // A missing isSuccessful or an empty body posts null.
        if (postAddressResponse?.isSuccessful == true)
            data.postValue(postAddressResponse)
        else
            data.postValue(null)
    }

    /**
     * Any failure reply is collapsed to null; none of the WLFailResponse details reach the
     * observers.
     */
    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
