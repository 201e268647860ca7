/*
 * Checks the weather tile and screen and the prayer-times screen against set replies. A forecast
 * is built from the day helper's JSON and answered for getWeatherData, and the test reads the
 * Celsius values shown. The coordinates sent with each call are also read through sent. The prayer
 * test answers getAllServiceData with the times out of order and checks the order in which they
 * are shown.
 */
package ae.nornetix.ega.mrak.weather

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.city.CityJobTest
import ae.nornetix.ega.mrak.helpers.WeatherHelper
import ae.nornetix.ega.mrak.home.HomeFragment
import ae.nornetix.ega.mrak.services.ServicesFragment
import ae.nornetix.ega.mrak.services.ServicesRAKPrayerTimeFragment
import com.google.android.material.tabs.TabLayout
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Ras Al Khaimah weather, from the home screen's weather tile, and the prayer times of the services tab. */
@RunWith(RobolectricTestRunner::class)
class WeatherJobsTest : CityJobTest() {

    /**
     * temp and max_temp both take the Fahrenheit value, pop is the chance of rain in percent, and
     * min_temp is 60 for every day.
     */
    private fun day(phrase: String, fahrenheit: Int, rain: Int) =
        """{"day":{"phrase_32char":"$phrase","pop":$rain,"temp":$fahrenheit},"max_temp":$fahrenheit,"min_temp":60}"""

    @Test
    fun theWeatherTileOpensTodayAndTheComingDays() {
        // WeatherHelper's data is cleared before launch, so the tile reflects only this test's
        // reply.
        WeatherHelper.setWeatherData(null)
        val days = listOf(day("Sunny", 86, 10), day("Cloudy", 80, 20), day("Rain", 77, 70), day("Sunny", 95, 0),
            day("Partly Cloudy", 90, 5), day("Thunder", 75, 80), day("Sunny", 100, 0), day("Sunny", 104, 0))
        answer("ExternalPrayerTimings", "getWeatherData",
            """{"isSuccessful":true,"result":{"date":"Monday, 14 December 2026","weather":[${days.joinToString(",")}]}}""")

        val home = launch()
        val homeScreen = home.awaitScreen(HomeFragment::class.java).requireView()
        // 86 °F becomes (86 − 32) × 5 / 9 = 30 °C, shown as "30 °".
        homeScreen.awaitText("30 °")
        assertEquals("25.8003689", sent("getWeatherData").getString("lat"))
        assertEquals("55.9469966", sent("getWeatherData").getString("long"))

        home.tapTile(R.id.llWeatherInside)
        val weather = home.awaitScreen(WeatherFragment::class.java).requireView()
        val texts = weather.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Monday, 14 December 2026", "30", "Sunny", "Chance of rain: 10%")))
        // eight days: today and the last one are left out of the list
        val rows = weather.findViewById<RecyclerView>(R.id.rvWeather).rows().map { it.texts() }
        assertEquals(6, rows.size)
        // Tomorrow's 80 °F is 26.7 °C, shown as "27", so values are rounded to the nearest degree.
        assertEquals(listOf("Tomorrow", "27"), rows[0])
        // The last text of each row is its temperature: 77, 95, 90, 75 and 100 °F give 25, 35,
        // 32.2 → 32, 23.9 → 24 and 37.8 → 38. The eighth day, 104 °F, is not shown.
        assertEquals(listOf("25", "35", "32", "24", "38"), rows.drop(1).map { it.last() })
    }

    @Test
    fun withoutAForecastTheWeatherTileStaysShut() {
        WeatherHelper.setWeatherData(null)
        answer("ExternalPrayerTimings", "getWeatherData", """{"isSuccessful":false}""")
        val home = launch()
        // The test waits for the call to go out, then idles so the failed reply is handled before
        // the tile is checked.
        waitUntil("the weather call") { requests.contains("getWeatherData") }
        idle()
        assertFalse(home.awaitScreen(HomeFragment::class.java).requireView().findViewById<View>(R.id.llWeatherInside).isEnabled)
    }

    @Test
    fun thePrayerTimesOfTheDayAreShownWithTheNextOne() {
        // Isha comes first in the reply, so the ordered display below cannot come from the reply's
        // order.
        answer("ExternalPrayerTimings", "getAllServiceData", """{"isSuccessful":true,"result":{"prayerDetail":{"date":"14 December 2026",
            "prayerData":[{"prayername":"Isha","prayertime":"07:03 PM"},{"prayername":"Fajr","prayertime":"05:33 AM"},
            {"prayername":"Sunrise","prayertime":"06:53 AM"},{"prayername":"Dhuhr","prayertime":"12:19 PM"},
            {"prayername":"Asr","prayertime":"03:20 PM"},{"prayername":"Maghrib","prayertime":"05:44 PM"}]}}}""")
        val home = launch()
        home.findViewById<TabLayout>(R.id.tbTabs).getTabAt(1)!!.select()
        val services = home.awaitScreen(ServicesFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvServices)
        // The services row is found by its visible title rather than by position.
        services.rows().first { it.texts().contains(app.getString(R.string.txt_services_rak_prayer_times)) }.performClick()
        val prayers = home.awaitScreen(ServicesRAKPrayerTimeFragment::class.java).requireView()
        prayers.awaitText("14 December 2026")
        assertEquals(listOf("25.8003689", "55.9469966"), listOf(sent("getAllServiceData")["lat"], sent("getAllServiceData")["long"]))
        // the times are shown in the day's order, whatever order they came in
        assertEquals(listOf("05:33 AM", "06:53 AM", "12:19 PM", "03:20 PM", "05:44 PM", "07:03 PM"),
            listOf(R.id.tvFajrTime, R.id.tvShorouq, R.id.tvDhuhrTime, R.id.tvAsrTime, R.id.tvMaghribTime, R.id.tvIshaTime)
                .map { prayers.findViewById<android.widget.TextView>(it).text.toString() })
        val next = prayers.findViewById<android.widget.TextView>(R.id.tvNextPrayerName).text.toString()
        // The next prayer is only checked to be one of the six names, which holds at any time of
        // day the test runs.
        assertTrue(next, next in listOf("Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha"))
    }
}
