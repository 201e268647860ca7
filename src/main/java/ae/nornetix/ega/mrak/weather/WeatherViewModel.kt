/*
 * Serves weather data to the view layer by querying WeatherRepository with the current app
 * language and one fixed coordinate pair.
 */
package ae.nornetix.ega.mrak.weather

import ae.nornetix.ega.mrak.network.responses.prayerandweather.PrayerAndWeatherApiResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class WeatherViewModel
constructor(private val repository: WeatherRepository) : ViewModel() {

    fun getWeatherData(): LiveData<PrayerAndWeatherApiResponse?> =
        repository.getWeatherData(LanguageUtil.getLanguage(), "25.8003689", "55.9469966")

}
