/*
 * Returns prayer and weather data for the home screen by passing the language and coordinates to
 * the API controller and handing back its LiveData unchanged.
 */
package ae.nornetix.ega.mrak.home

import ae.nornetix.ega.mrak.BaseRepository
import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.prayerandweather.PrayerApiResponse
import androidx.lifecycle.LiveData

class HomeRepository(private val mobileFirstAPIController: MobileFirstAPIController) : BaseRepository() {

    fun callPrayerAndWeatherApi(
        appLanguage: String, latitude: String,
        longitude: String
    ): LiveData<PrayerApiResponse?> {
        return mobileFirstAPIController.callPrayerAndWeatherApi(appLanguage, latitude, longitude)
    }

}
