/*
 * Parses the reply into a PropertyResponse and hands it to observers of the supplied LiveData when
 * isSuccessful is true. When the flag is false or missing, or the request fails, observers get
 * null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.payment.alhamra.PropertyResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

internal class GetAlHamraPropertiesListener(private val data: MutableLiveData<PropertyResponse?>) :
    WLResponseListener {

    override fun onSuccess(wlResponse: WLResponse?) {
        val response = wlResponse?.responseText
        val propertyResponse = Gson().fromJson(response, PropertyResponse::class.java)
        val isSuccessful = propertyResponse?.isSuccessful == true
        if (isSuccessful) {
            data.postValue(propertyResponse)
        } else {
            data.postValue(null)
        }
    }

    /**
     * The details in wlFailResponse are dropped; only null reaches observers.
     */
    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
