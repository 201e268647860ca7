/*
 * Gson model of a reply holding a success flag and a result with one prayer detail object.
 */
package ae.nornetix.ega.mrak.network.responses.prayerandweather

import com.google.gson.annotations.SerializedName

data class PrayerApiResponse(
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false,

    @SerializedName("result")
    val result: Result? = null
) {
    data class Result(
        @SerializedName("prayerDetail")
        val prayerDetail: PrayerDetail? = null
    )
}
