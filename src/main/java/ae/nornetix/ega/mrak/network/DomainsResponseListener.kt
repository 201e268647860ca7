/*
 * Parses the response body as a DomainResponse and posts it to the LiveData given at construction
 * when it reports success. It posts null for an unsuccessful result or a failed request.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry.DomainResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class DomainsResponseListener(private val data: MutableLiveData<DomainResponse?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val res = Gson().fromJson(
            wlResponse?.responseText,
            DomainResponse::class.java
        )
        // Checking equality with true treats a null parse result the same as a reported failure.
        if (res?.isSuccessful == true) {
            data.postValue(res)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
