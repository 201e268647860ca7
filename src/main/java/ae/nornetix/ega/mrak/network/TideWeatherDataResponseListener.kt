/*
 * Parses the tide and weather reply from Worklight into WeatherResponse and posts it to the
 * constructor's LiveData when isSuccessful is true. A false flag or a failed request posts null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.prayerandweather.WeatherResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class TideWeatherDataResponseListener(private val data: MutableLiveData<WeatherResponse?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {

        val response = Gson().fromJson(wlResponse?.responseText, WeatherResponse::class.java)

        // A parsed JSON without isSuccessful, or an empty body, posts null.
        if (response?.isSuccessful == true) {
            data.postValue(response)
        } else {
            data.postValue(null)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        // Any failure, whatever its cause, reaches observers as the same null.
        data.postValue(null)
    }
}
