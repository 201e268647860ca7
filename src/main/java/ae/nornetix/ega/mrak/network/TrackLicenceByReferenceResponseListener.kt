/*
 * Parses a Worklight reply for a license lookup by reference into LicenseStatusByIdResponse and
 * posts it to the constructor's LiveData only when statusCode is 200, else null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.epda.LicenseStatusByIdResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class TrackLicenceByReferenceResponseListener(private val data: MutableLiveData<LicenseStatusByIdResponse?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson(
            wlResponse?.responseText,
            LicenseStatusByIdResponse::class.java
        )
        // An empty body parses to null, so statusCode reads as null, which differs from 200 and
        // posts null.
        if (response?.statusCode != 200) {
            data.postValue(null)
        } else {
            data.postValue(response)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
