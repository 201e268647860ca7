/*
 * Parses the response into an IndividualServiceCaseType and posts it to the LiveData when it
 * reports success, or null otherwise. Both callbacks also log under the WLResourceRequest tag: the
 * raw body at debug level and the failure object at error level.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.ppd.IndividualServiceCaseType
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class CaseTypeSetForPPResponseListener(private val data: MutableLiveData<IndividualServiceCaseType?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val res = wlResponse?.responseText;
        // The whole body is logged before parsing, so it appears in the log even if the result is
        // then rejected.
        Log.d("WLResourceRequest", "onSuccess: $res")
        val caseTypes = Gson().fromJson(res, IndividualServiceCaseType::class.java)

        if (caseTypes?.isSuccessful == true) {
            data.postValue(caseTypes)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
        // This runs after the post; what appears in the log is the failure object's text form.
        Log.e("WLResourceRequest", "onFailure: $wlFailResponse")
    }
}
