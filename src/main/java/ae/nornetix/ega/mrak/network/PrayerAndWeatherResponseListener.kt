/*
 * Turns the prayer and weather reply into a PrayerApiResponse and publishes it on the LiveData,
 * posting null only when the request itself fails.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.prayerandweather.PrayerApiResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class PrayerAndWeatherResponseListener(private val data: MutableLiveData<PrayerApiResponse?>) : WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val response = Gson().fromJson<PrayerApiResponse>(
            wlResponse?.responseText,
            PrayerApiResponse::class.java
        )
        // There is no else branch, so a null or unsuccessful body posts nothing and observers keep
        // the value they last saw.
        if (response?.isSuccessful == true) {
            data.postValue(response)
        }
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
