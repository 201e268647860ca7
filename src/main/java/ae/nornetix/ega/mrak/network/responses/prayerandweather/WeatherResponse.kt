/*
 * Holds a weather reply that Gson parses from JSON. Each field is bound to the key named in its
 * annotation and stays null when that key is missing.
 */
package ae.nornetix.ega.mrak.network.responses.prayerandweather

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class WeatherResponse(

	@SerializedName("shoreDistance")
	val shoreDistance: Float? = null,

	@SerializedName("message")
	val message: Boolean? = null,

	@SerializedName("seaLevel")
	val seaLevel: String? = null,

	@SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null,

	@SerializedName("weatherData")
	val weatherData: ArrayList<WeatherData>? = null
)
