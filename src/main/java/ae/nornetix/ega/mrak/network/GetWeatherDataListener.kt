/*
 * Parses a Worklight response body with Gson into a PrayerAndWeatherApiResponse and posts it to
 * the supplied MutableLiveData when its isSuccessful flag is true. Every other outcome, including
 * a failed request, posts null.
 */
package ae.nornetix.ega.mrak.network

import ae.nornetix.ega.mrak.network.responses.prayerandweather.PrayerAndWeatherApiResponse
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.worklight.wlclient.api.WLFailResponse
import com.worklight.wlclient.api.WLResponse
import com.worklight.wlclient.api.WLResponseListener

class GetWeatherDataListener(private val data: MutableLiveData<PrayerAndWeatherApiResponse?>) :
    WLResponseListener {
    override fun onSuccess(wlResponse: WLResponse?) {
        val prayerResponse = Gson().fromJson(
            wlResponse?.responseText,
            PrayerAndWeatherApiResponse::class.java
        )
        // The comparison == true treats a null parse result as unsuccessful. Because postValue
        // defers delivery to the main thread, if two values are posted before it runs, only the
        // last one reaches observers.
        if (prayerResponse?.isSuccessful == true)
            data.postValue(prayerResponse)
        else
            data.postValue(null)
    }

    override fun onFailure(wlFailResponse: WLFailResponse?) {
        data.postValue(null)
    }
}
