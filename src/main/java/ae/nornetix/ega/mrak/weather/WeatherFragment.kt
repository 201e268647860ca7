/*
 * Shows the current weather held by WeatherHelper, followed by a list of coming days. onCreateView
 * nests fragment_weather inside the base layout. onActivityCreated then sets the date and calls
 * showWeatherDetails, which fills in today's values and builds the day list. When there is no
 * current weather, it swaps in the error layout instead. The companion's getCurrentDayName is also
 * used by WeatherAdapter, and as a side effect it writes the computed date parts into companion
 * fields.
 */
package ae.nornetix.ega.mrak.weather

import ae.nornetix.ega.mrak.BaseFragment
import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.helpers.WeatherHelper
import ae.nornetix.ega.mrak.network.responses.prayerandweather.IconFor
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar

class WeatherFragment : BaseFragment() {

    companion object {
        val TAG: String = WeatherFragment::class.java.simpleName
        /**
         * These start empty and are shared by the whole process. They hold whatever the most
         * recent getCurrentDayName call computed.
         */
        var monthName: String = ""
        var year: String = ""
        var dayOfMonth: String = ""
        /**
         * Adds position days to the current date and returns the localised weekday name of the
         * result. It also stores that date's year, day of month and month name. Example: on Friday
         * 30 December with position 3, Calendar.add rolls over to 2 January of the next year, so
         * it returns Monday and sets monthName to January.
         */
        fun getCurrentDayName(position: Int, context: Context): String {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, position)
            val dayWeek = calendar[Calendar.DAY_OF_WEEK]
            val month = calendar[Calendar.MONTH]
            year = calendar[Calendar.YEAR].toString()
            dayOfMonth = calendar[Calendar.DAY_OF_MONTH].toString()
            // DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY). Any other value gives an empty
            // name.
            val currentDayName = when (dayWeek) {
                Calendar.SUNDAY -> context.resources.getString(R.string.sunday)
                Calendar.MONDAY -> context.resources.getString(R.string.monday)
                Calendar.TUESDAY -> context.resources.getString(R.string.tuesday)
                Calendar.WEDNESDAY -> context.resources.getString(R.string.wednesday)
                Calendar.THURSDAY -> context.resources.getString(R.string.thursday)
                Calendar.FRIDAY -> context.resources.getString(R.string.friday)
                Calendar.SATURDAY -> context.resources.getString(R.string.saturday)
                else -> ""
            }
            // Calendar.MONTH is zero-based, so 0 is January and 11 is December. There is no else
            // branch, so any other value leaves monthName unchanged.
            when (month) {
                0 -> monthName = context.resources.getString(R.string.January)
                1 -> monthName = context.resources.getString(R.string.February)
                2 -> monthName = context.resources.getString(R.string.March)
                3 -> monthName = context.resources.getString(R.string.April)
                4 -> monthName = context.resources.getString(R.string.May)
                5 -> monthName = context.resources.getString(R.string.June)
                6 -> monthName = context.resources.getString(R.string.July)
                7 -> monthName = context.resources.getString(R.string.August)
                8 -> monthName = context.resources.getString(R.string.September)
                9 -> monthName = context.resources.getString(R.string.October)
                10 -> monthName = context.resources.getString(R.string.November)
                11 -> monthName = context.resources.getString(R.string.December)
            }
            return currentDayName
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates into BaseFragment's contentContainer with attachToRoot true and returns the
        // base view from super, so this layout sits inside the base layout.
        inflater.inflate(R.layout.fragment_weather, contentContainer, true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val tvDate = view!!.findViewById<CustomTextView>(R.id.tvDateWeather)
        tvDate.text = WeatherHelper.date

        showWeatherDetails()
    }

    override fun onResume() {
        super.onResume()
        toolbarProcess(R.string.rak_weather)
    }

    /**
     * Hides the content block and shows the error block. It is reached from showWeatherDetails
     * when WeatherHelper has no current weather.
     */
    override fun somethingWentWrong() {
        val llContent = view!!.findViewById<LinearLayoutCompat>(R.id.llContent)
        llContent?.visibility = View.GONE
        val llSomething = view!!.findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)
        llSomething?.visibility = View.VISIBLE
    }

    /**
     * Trims the list returned by WeatherHelper in place before handing it to the adapter. With 8
     * or more entries the first is removed, and if exactly 7 remain, the last is removed too.
     * Example: 8 entries become 7 and then 6, while 9 entries become 8 and stay 8.
     */
    private fun prepareAdapter() {
        val weatherArray = WeatherHelper.getWeatherList()
        // A null list leaves the RecyclerView with no adapter.
        weatherArray?.let { list ->
            if (list.size >= 8)
                list.removeAt(0)

            if (list.size == 7)
                list.removeAt(6)

            val adapter = WeatherAdapter(mContext, list)
            val rvWeather = view!!.findViewById<RecyclerView>(R.id.rvWeather)
            rvWeather.adapter = adapter
        }
    }

    private fun showWeatherDetails() {
        val weather = WeatherHelper.getWeather()
        if (weather != null) {
            var tvCurrentTemp = view!!.findViewById<CustomTextView>(R.id.tvTodayTemp)
            tvCurrentTemp?.text = weather.temperature.toString()

            var tvCurrentType = view!!.findViewById<CustomTextView>(R.id.tvTodayType)
            tvCurrentType?.text = weather.weatherName

            val iconImage = view!!.findViewById<AppCompatImageView>(R.id.ivTodayWeather)
            iconImage.setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    weather.getIcon(IconFor.WEATHER_SCREEN)
                )
            )

            // The rain line reads the chance_of_rain string, then ": ", then the value and "%".
            // For example, a rainChance of 40 ends the text with ": 40%".
            if (isAdded) {
                val todayRain = view!!.findViewById<CustomTextView>(R.id.tvTodayRain)
                todayRain.text = mContext.getString(
                    R.string.chance_of_rain
                ) + ":" + " " + weather.rainChance + "%"
            }
            // The day list is built only when current weather exists.
            prepareAdapter()
        } else {
            somethingWentWrong()
        }
    }

}
