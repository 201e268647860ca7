/*
 * Renders a list of Weather items as RecyclerView rows, each showing a day label, a temperature
 * and an icon. onCreateViewHolder inflates item_weather, and onBindViewHolder passes the item at a
 * position to MyHolder.bind. bind fills the row and takes the day label from
 * WeatherFragment.getCurrentDayName, so the list order is read as consecutive days.
 */
package ae.nornetix.ega.mrak.weather

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.network.responses.prayerandweather.IconFor
import ae.nornetix.ega.mrak.network.responses.prayerandweather.Weather
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class WeatherAdapter(private val context: Context, private val weatherList: ArrayList<Weather>) :
    RecyclerView.Adapter<WeatherAdapter.MyHolder>() {

    companion object {
        val TAG: String = WeatherAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_weather, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int = weatherList.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val dayOfWeek = weatherList[position]
        holder.bind(dayOfWeek)
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val dayWeather: ImageView = itemView.findViewById(R.id.ivDayWeather)
        private val tempMax: CustomTextView = itemView.findViewById(R.id.tvDayWeatherMax)
        /**
         * Looked up again on every bind, unlike the two views above, which are found once when the
         * holder is built.
         */
        private var dayName: CustomTextView? = null

        fun bind(weather: Weather) {
            dayName = itemView.findViewById(R.id.tvDay)
            // Row 0 is labelled tomorrow. A row at position p asks for the date p + 1 days from
            // today, so on a Monday row 1 reads Wednesday. Each such call also overwrites
            // WeatherFragment's shared year, dayOfMonth and monthName.
            if (adapterPosition == 0) {
                dayName?.text = context.resources.getString(R.string.tomorrow)
            } else {
                dayName?.text = WeatherFragment.getCurrentDayName(adapterPosition + 1, context)
            }
            tempMax.text = weather.temperature.toString()
            dayWeather.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    weather.getIcon(IconFor.WEATHER_SCREEN)
                )
            )
        }
    }

}
