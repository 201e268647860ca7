/*
 * Parses the public prosecution cases reply into PymtCaseTypeResponse and posts it to the
 * constructor's LiveData when isSuccessful is true, else null. The raw body is logged on success
 * and the fail response on failure.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtCaseTypeResponse
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class PublicProsecutionCasesResponseListener(private val data: MutableLiveData<PymtCaseTypeResponse>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        Log.d("WLResourceRequest", "onSuccess: ${wlResponse?.responseText}")

        val response = Gson().fromJson(
            wlResponse?.responseText,
            PymtCaseTypeResponse::class.java
        )

        // A null parse result from an empty body makes this condition false, so it falls through
        // to posting null.
        if (response?.isSuccessful == true) {
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
