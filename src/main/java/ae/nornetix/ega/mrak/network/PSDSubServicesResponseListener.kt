/*
 * Posts a Gson-parsed SubServiceResponse to the constructor's LiveData only when its statusCode is
 * 200, and null otherwise.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.psd.SubServiceResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class PSDSubServicesResponseListener(private val data: MutableLiveData<SubServiceResponse?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson(wlResponse?.responseText, SubServiceResponse::class.java)

        // With a null parse result, statusCode reads as null, which is not 200, so null is posted;
        // a code such as 404 posts null too.
        if (response?.statusCode != 200) {
            data.postValue(null)
        } else {
            data.postValue(response)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
