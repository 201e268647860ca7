/*
 * Posts the Gson-parsed LicenseStatusByIdResponse for a license lookup to the constructor's
 * LiveData only when its statusCode is 200, and null for any other code or for a failed request.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.epda.LicenseStatusByIdResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class TrackLicenceByLicenseResponseListener(private val data: MutableLiveData<LicenseStatusByIdResponse?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson(
            wlResponse?.responseText,
            LicenseStatusByIdResponse::class.java
        )
        // An empty body gives a null response, which posts null.
        if (response?.statusCode != 200) {
            // Any code but 200, such as 500, lands here, and so does a null parse result.
            data.postValue(null)
        } else {
            data.postValue(response)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
