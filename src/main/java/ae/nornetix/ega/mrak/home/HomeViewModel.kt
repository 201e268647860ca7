/*
 * Lets the home screen request prayer and weather data by routing the call through a helper
 * obtained from the context, not the repository directly.
 */
package ae.nornetix.ega.mrak.home

import ae.nornetix.ega.mrak.BaseViewModel
import ae.nornetix.ega.mrak.helpers.PrayerAndWeatherApiHelper
import ae.nornetix.ega.mrak.network.responses.prayerandweather.PrayerApiResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil
import android.content.Context
import androidx.lifecycle.LiveData

class HomeViewModel(private val repository: HomeRepository) : BaseViewModel(repository) {

    fun callPrayerAndWeatherApi(
         context: Context?,latitude: String, longitude: String
    ): LiveData<PrayerApiResponse?> {
        // The language is read from LanguageUtil on each call, and the repository is handed to the
        // helper along with the coordinates.
        return PrayerAndWeatherApiHelper.getInstance(context).callPrayerTimeApi(
            LanguageUtil.getLanguage(), latitude, longitude, repository
            )
    }
}
