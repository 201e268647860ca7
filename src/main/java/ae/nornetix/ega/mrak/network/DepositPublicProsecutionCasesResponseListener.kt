/*
 * Parses a Worklight response into PymtGetCaseDetailsResponse and delivers it through the LiveData
 * when it reports success, or null otherwise. The raw body and any failure object are written to
 * the log under the WLResourceRequest tag.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtGetCaseDetailsResponse
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class DepositPublicProsecutionCasesResponseListener(private val data: MutableLiveData<PymtGetCaseDetailsResponse>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val res = wlResponse?.responseText;
        Log.d("WLResourceRequest", "onSuccess: $res")
        // Because of the ?. on the response, a null WLResponse yields null text, which Gson turns
        // into a null result that takes the null branch.
        val caseDetails = Gson().fromJson(res, PymtGetCaseDetailsResponse::class.java)

        if (caseDetails?.isSuccessful == true) {
            data.postValue(caseDetails)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
