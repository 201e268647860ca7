/*
 * Holds one forecast entry parsed by Gson and turns it into display values. Day data wins over
 * night data: weatherName, rainChance and temperature each read the day part when it is non-null
 * and the night part only otherwise. getIcon matches the chosen phrase against English or Arabic
 * text, testing phrases in a fixed order. It returns the white drawable for IconFor.HOME_SCREEN
 * and the plain one otherwise, where both exist.
 */
package ae.nornetix.ega.mrak.network.responses.prayerandweather

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.utils.DateAndTimeUtil
import ae.nornetix.ega.mrak.utils.LanguageUtil
import ae.nornetix.ega.mrak.utils.WeatherUtil
import com.google.gson.annotations.SerializedName

class Weather {
    @SerializedName("day")
    var day: Day? = null

    @SerializedName("night")
    var night: Night? = null

    /**
     * Stays 0 when the key is absent, because Gson only overwrites fields that appear in the JSON.
     */
    @SerializedName("max_temp")
    var maxTemp = 0

    @SerializedName("min_temp")
    var minTemp = 0

    val weatherName: String
        get() = if (day != null) day?.phrase32char ?: "" else night?.phrase32char ?: ""

    val rainChance: Int
        get() = if (day != null) day?.pop ?: 0 else night?.pop ?: 0

    fun getIcon(iconFor: IconFor): Int {
        // Sunny is the fallback for every phrase no branch matches, including the empty name.
        var weatherIcon = R.drawable.ic_sunny
        val weatherStatus = weatherName

        // Checks run top to bottom and the first match wins. For example, "Mostly Sunny" hits the
        // Sunny test first and gets the sunny icon.
        if (LanguageUtil.isEnglish()) {
            if (weatherStatus.contains("Sunny")) {
                weatherIcon = R.drawable.ic_sunny

            } else if (weatherStatus == "Cloudy") {
                // This HOME_SCREEN split repeats in every cloud, rain and thunder branch; the
                // sunny and night icons have no white variant.
                if(iconFor ==  IconFor.HOME_SCREEN) {
                    weatherIcon = R.drawable.ic_cloudy_white
                } else {
                    weatherIcon = R.drawable.ic_cloudy
                }

            } else if (weatherStatus == "Partly Cloudy") {
                if(iconFor ==  IconFor.HOME_SCREEN) {
                    weatherIcon = R.drawable.ic_partly_cloudy_white
                } else {
                    weatherIcon = R.drawable.ic_partly_cloudy
                }

            } else if (weatherStatus.contains("Shower")) {
                if(iconFor ==  IconFor.HOME_SCREEN) {
                    weatherIcon = R.drawable.ic_showers_white
                } else {
                    weatherIcon = R.drawable.ic_showers
                }

            } else if (weatherStatus.contains("Rain")) {
                if(iconFor ==  IconFor.HOME_SCREEN) {
                    weatherIcon = R.drawable.ic_rainy_white
                } else {
                    weatherIcon = R.drawable.ic_rainy
                }

            } else if (weatherStatus.contains("Thunder")) {
                if(iconFor ==  IconFor.HOME_SCREEN) {
                    weatherIcon = R.drawable.ic_thunderstorm_white
                } else {
                    weatherIcon = R.drawable.ic_thunderstorm
                }

            } else if (weatherStatus.contains("Mostly Cloudy")) {
                if(iconFor ==  IconFor.HOME_SCREEN) {
                    weatherIcon = R.drawable.ic_mostly_cloudy_white
                } else {
                    weatherIcon = R.drawable.ic_mostly_cloudy
                }

            } else if (weatherStatus.contains("Partly Cloudy/Wind")) {
                if(iconFor ==  IconFor.HOME_SCREEN) {
                    weatherIcon = R.drawable.ic_mostly_cloudy_white
                } else {
                    weatherIcon = R.drawable.ic_mostly_cloudy
                }

            } else if (weatherStatus.contains("Clear") && DateAndTimeUtil.isNight()) {
                weatherIcon = R.drawable.ic_night_clear

            } else {
                weatherIcon = R.drawable.ic_sunny
            }
        } else {
            // These Arabic branches mirror the English ones in the same order. A phrase in the
            // language not selected by LanguageUtil matches nothing and yields sunny.
            if (weatherStatus.contains("مشمس")) {
                weatherIcon = R.drawable.ic_sunny

            } else if (weatherStatus == "غائم") {
                if(iconFor ==  IconFor.HOME_SCREEN) {
                    weatherIcon = R.drawable.ic_cloudy_white
                } else {
                    weatherIcon = R.drawable.ic_cloudy
                }

            } else if (weatherStatus == "غائم بصورة جزئية") {
                if(iconFor ==  IconFor.HOME_SCREEN) {
                    weatherIcon = R.drawable.ic_partly_cloudy_white
                } else {
                    weatherIcon = R.drawable.ic_partly_cloudy
                }

            } else if (weatherStatus.contains("وابل أمطار")) {
                if(iconFor ==  IconFor.HOME_SCREEN) {
                    weatherIcon = R.drawable.ic_showers_white
                } else {
                    weatherIcon = R.drawable.ic_showers
                }

            } else if (weatherStatus.contains("أمطار")) {
                if(iconFor ==  IconFor.HOME_SCREEN) {
                    weatherIcon = R.drawable.ic_rainy_white
                } else {
                    weatherIcon = R.drawable.ic_rainy
                }

            } else if (weatherStatus.contains("رعد")) {
                if(iconFor ==  IconFor.HOME_SCREEN) {
                    weatherIcon = R.drawable.ic_thunderstorm_white
                } else {
                    weatherIcon = R.drawable.ic_thunderstorm
                }

            } else if (weatherStatus.contains("غائم في أغلب الأحيان")) {
                if(iconFor ==  IconFor.HOME_SCREEN) {
                    weatherIcon = R.drawable.ic_mostly_cloudy_white
                } else {
                    weatherIcon = R.drawable.ic_mostly_cloudy
                }

            } else if (weatherStatus.contains("غائم بصورة جزئية / رياح")) {
                if(iconFor ==  IconFor.HOME_SCREEN) {
                    weatherIcon = R.drawable.ic_mostly_cloudy_white
                } else {
                    weatherIcon = R.drawable.ic_mostly_cloudy
                }

            } else if (weatherStatus.contains("صافي") && DateAndTimeUtil.isNight()) {
                weatherIcon = R.drawable.ic_night_clear

            } else {
                weatherIcon = R.drawable.ic_sunny
            }
        }
        return weatherIcon
    }

    // Celsius value of the day temperature, or of the night one when no day data exists
    val temperature: Int by lazy {
        // Computed on first read and then cached, so later assignments to day or night do not
        // change it. A missing temp is converted as 0f.
        if (day != null) WeatherUtil.convertFahrenheitToCelcius(
            day?.temp?.toFloat() ?: 0f
        ) else WeatherUtil.convertFahrenheitToCelcius(night?.temp?.toFloat() ?: 0f)
    }
}
