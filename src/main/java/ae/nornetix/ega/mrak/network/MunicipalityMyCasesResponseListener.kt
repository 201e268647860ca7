/*
 * Delivers the municipality cases reply from a Worklight request to the LiveData given to the
 * constructor. The Gson-parsed reply is posted when isSuccessful is true, and null is posted for a
 * false flag or a failed request.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.municipality.MunicipalityResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class MunicipalityMyCasesResponseListener(private val data: MutableLiveData<MunicipalityResponse?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson()
            .fromJson(wlResponse?.responseText, MunicipalityResponse::class.java)

        // An empty body or a payload without isSuccessful is treated as a failure.
        if (response?.isSuccessful == true) {
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        // This is the same null as a rejected reply, so observers can't tell the two apart.
        data.postValue(null)
    }
}
