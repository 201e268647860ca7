/*
 * Parses the Worklight response body as a CaseGroup and posts it to the given LiveData when it
 * reports success. It posts null for an unsuccessful result or a failed request.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.coudept.CaseGroup
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class CaseTypeSetForCCResponseListener(private val data: MutableLiveData<CaseGroup?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {

        val caseTypes = Gson().fromJson(wlResponse?.responseText, CaseGroup::class.java)

        // Example: a parsed CaseGroup with isSuccessful false posts null, the same as an empty
        // body, which Gson parses to null.
        if (caseTypes?.isSuccessful == true) {
            data.postValue(caseTypes)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)

    }
}
