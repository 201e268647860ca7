/*
 * Turns the body of a Worklight response into a DocTypeResponse and publishes it through the
 * LiveData given at construction. It publishes null instead when the call fails or when the parsed
 * response does not report success.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.coudept.DocTypeResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class CCDocTypeSetResponseListener(private val data: MutableLiveData<DocTypeResponse>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val res = Gson().fromJson(
            wlResponse?.responseText,
            DocTypeResponse::class.java
        )
        // A null parse result and a false flag both fall to the null branch, so observers see the
        // same null for either case.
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
