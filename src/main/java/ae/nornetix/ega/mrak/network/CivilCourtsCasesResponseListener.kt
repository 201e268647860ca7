/*
 * Turns a Worklight response into a PymtCaseTypeResponse for the LiveData passed in. It posts the
 * response only when it reports success, and posts null when it does not or when the request
 * fails.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtCaseTypeResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class CivilCourtsCasesResponseListener(private val data: MutableLiveData<PymtCaseTypeResponse>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val res = Gson().fromJson(
            wlResponse?.responseText,
            PymtCaseTypeResponse::class.java
        )
        // A body that is null or empty parses to null and takes the null branch.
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
