/*
 * Turns a Worklight response into LiveData state: the body is parsed with Gson into a
 * MunicipalityResponse and posted to the MutableLiveData passed in, with null standing for every
 * failure.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.municipality.MunicipalityResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class GetUserMyCasesHistoryApiListener(private val data: MutableLiveData<MunicipalityResponse?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val model = Gson().fromJson(
            wlResponse?.responseText,
            MunicipalityResponse::class.java
        )
        // A null model (absent or empty body) and a false flag both post null, the same value
        // onFailure posts, so observers cannot tell the two apart.
        if (model?.isSuccessful == true) {
            data.postValue(model)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
