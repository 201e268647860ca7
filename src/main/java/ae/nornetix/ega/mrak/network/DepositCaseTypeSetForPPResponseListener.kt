/*
 * Parses the response body as an IndividualServiceCaseType and posts it to the LiveData on
 * success, or null otherwise. It logs the raw body on success and the failure object on failure,
 * both under the WLResourceRequest tag.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.ppd.IndividualServiceCaseType
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class DepositCaseTypeSetForPPResponseListener(private val data: MutableLiveData<IndividualServiceCaseType>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val res = wlResponse?.responseText;
        Log.d("WLResourceRequest", "onSuccess: $res")
        // Parsing uses the same string that was just logged, so the log shows exactly what Gson
        // received.
        val caseTypes = Gson().fromJson(res, IndividualServiceCaseType::class.java)

        if (caseTypes?.isSuccessful == true) {
            data.postValue(caseTypes)
        } else {
            // Reached both when Gson returns null for a missing body and when the parsed object
            // reports no success.
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
