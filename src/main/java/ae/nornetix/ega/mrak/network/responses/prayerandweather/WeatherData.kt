/*
 * Weather readings that Gson fills from the JSON keys named in the annotations. Every field is
 * nullable, so a missing key leaves null. Most readings are Float, while wavePeroid, humidity,
 * precipitation, wave and waveDir arrive as String.
 */
package ae.nornetix.ega.mrak.network.responses.prayerandweather

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so the JVM class gets a no-argument constructor that Gson can
 * call.
 */
data class WeatherData(

    @SerializedName("gust")
    val gust: Float? = null,

    @SerializedName("wind")
    val wind: Float? = null,

    @SerializedName("mcloudcover")
    val mcloudcover: Float? = null,

    @SerializedName("pressure")
    val pressure: Float? = null,

    @SerializedName("ts")
    val ts: Float? = null,

    @SerializedName("hcloudcover")
    val hcloudcover: Float? = null,

    @SerializedName("wavePeroid")
    val wavePeroid: String? = null,

    @SerializedName("humidity")
    val humidity: String? = null,

    @SerializedName("precipitation")
    val precipitation: String? = null,

    @SerializedName("wave")
    val wave: String? = null,

    @SerializedName("lcloudcover")
    val lcloudcover: Float? = null,

    @SerializedName("temp")
    val temp: Float? = null,

    @SerializedName("waveDir")
    val waveDir: String? = null,

    @SerializedName("tcloudcover")
    val tcloudcover: Float? = null,

    @SerializedName("windDir")
    val windDir: Float? = null
)
