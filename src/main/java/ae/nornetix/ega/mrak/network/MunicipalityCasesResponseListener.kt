/*
 * Parses a Worklight reply into PymtCaseTypeResponse and posts it to the LiveData given to the
 * constructor when isSuccessful is true. A false flag or a failed request posts null instead, and
 * observers read null as failure.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtCaseTypeResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class MunicipalityCasesResponseListener(private val data: MutableLiveData<PymtCaseTypeResponse>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson()
            .fromJson(
                wlResponse?.responseText,
                PymtCaseTypeResponse::class.java
            )

        // An empty or missing body makes the parsed response null, so null is posted.
        if (response?.isSuccessful == true) {
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        // No details from wlFailResponse are kept, so observers only see null.
        data.postValue(null)
    }
}
