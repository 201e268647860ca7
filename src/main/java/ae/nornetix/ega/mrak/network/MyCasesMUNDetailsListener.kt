/*
 * Parses a Worklight response body with Gson into a MunicipalityDetailsResponse and hands it to
 * the supplied MutableLiveData. The model is posted only when isSuccessful is true; every other
 * result posts null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.municipality.municipalityDetails.MunicipalityDetailsResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class MyCasesMUNDetailsListener(private val data: MutableLiveData<MunicipalityDetailsResponse?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson(
            wlResponse?.responseText,
            MunicipalityDetailsResponse::class.java
        )
        // A null response, which fromJson returns for an empty body, fails this test the same way
        // a false flag does, and posts null.
        if (response?.isSuccessful == true) {
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
