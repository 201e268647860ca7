package ae.nornetix.ega.mrak.helpers

import ae.nornetix.ega.mrak.home.HomeRepository
import ae.nornetix.ega.mrak.network.responses.prayerandweather.PrayerApiResponse
import android.content.Context
import androidx.lifecycle.LiveData

/**
 * One instance for the app: asks the home repository for the prayer times (and weather) of a
 * place in the given language.
 */
class PrayerAndWeatherApiHelper private constructor(private val context: Context?) {

    fun callPrayerTimeApi(
        appLanguage: String,
        latitude: String,
        longitude: String,
        repository: HomeRepository
    ): LiveData<PrayerApiResponse?> {
        return repository.callPrayerAndWeatherApi(appLanguage, latitude, longitude)
    }

    companion object {
        private var instance: PrayerAndWeatherApiHelper? = null

        @Synchronized
        fun getInstance(context: Context?): PrayerAndWeatherApiHelper {
            return instance ?: PrayerAndWeatherApiHelper(context?.applicationContext).also { instance = it }
        }
    }
}
