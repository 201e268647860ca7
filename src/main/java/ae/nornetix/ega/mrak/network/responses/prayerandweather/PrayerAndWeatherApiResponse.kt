/*
 * Gson model of a reply holding a success flag and a result with a date and a list of Weather
 * items.
 */
package ae.nornetix.ega.mrak.network.responses.prayerandweather

import com.google.gson.annotations.SerializedName

data class PrayerAndWeatherApiResponse(
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false,

    @SerializedName("result")
    val result: Result? = null
) {
    data class Result(
        @SerializedName("date")
        val date: String? = null,

        @SerializedName("weather")
        val weather: ArrayList<Weather>? = null
    )
}
