/*
 * Holds the last prayer-and-weather response in process-wide state; setWeatherData must run before
 * any reader, because date is computed on first access and then kept.
 */
package ae.nornetix.ega.mrak.helpers

import ae.nornetix.ega.mrak.network.responses.prayerandweather.PrayerAndWeatherApiResponse
import ae.nornetix.ega.mrak.network.responses.prayerandweather.Weather

object WeatherHelper {
    private var weatherData: PrayerAndWeatherApiResponse? = null

    val date by lazy {
        weatherData?.result?.date.orEmpty()
    }

    fun setWeatherData(weatherData: PrayerAndWeatherApiResponse?) {
        this.weatherData = weatherData
    }

    fun getWeatherList(): ArrayList<Weather>? {
        return weatherData?.result?.weather
    }

    fun getWeather(): Weather? {
        // Throws IndexOutOfBoundsException when the weather list exists but is empty.
        return weatherData?.result?.weather?.get(0)
    }
}
