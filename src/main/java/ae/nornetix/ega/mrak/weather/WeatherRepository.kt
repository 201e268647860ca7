/*
 * Forwards a weather request for a language and coordinates to MobileFirstAPIController and
 * returns its LiveData, whose value may be null.
 */
package ae.nornetix.ega.mrak.weather

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.prayerandweather.PrayerAndWeatherApiResponse
import androidx.lifecycle.LiveData

open class WeatherRepository
constructor(private val mobileApiController: MobileFirstAPIController) {

    fun getWeatherData(lang: String, latitude: String, longitude: String): LiveData<PrayerAndWeatherApiResponse?> =
        mobileApiController.callGetWeatherData(lang, latitude, longitude)

}
