/*
 * Holds one time-period entry that Gson fills from the JSON keys named in the annotations; every
 * field is a nullable String and stays null when its key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.ded.trade.trademarkvalue

import com.google.gson.annotations.SerializedName

data class ResponseContentItemTimePeriod(

	@SerializedName("NameEN")
	val nameEn: String? = null,

	@SerializedName("Id")
	val id: String? = null,

	@SerializedName("NameAR")
	val nameAr: String? = null,

	@SerializedName("DurationInDays")
	val durationInDays: String? = null,

	@SerializedName("ReservationFees")
	val reservationFees: String? = null
)
