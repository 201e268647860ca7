/*
 * Carries the reply to a trade name cancel request, with responseContent kept as a plain string,
 * and @Parcelize generates the Parcelable code so the object can travel in a Bundle or Intent.
 */
package ae.nornetix.ega.mrak.network.responses.ded.trade.tradenamecancel

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TradeNameCancelResponse(

	@field:SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null,

	@field:SerializedName("responseDescription")
	val responseDescription: String? = null,

	@field:SerializedName("errorMessage")
	val errorMessage: String? = null,

	@field:SerializedName("responseContent")
	val responseContent: String? = null,

	@field:SerializedName("statusCode")
	val statusCode: Int? = null,

	@field:SerializedName("responseCode")
	val responseCode: String? = null
) : Parcelable {

	/**
	 * Returns 0 because no property holds a file descriptor, the only special content this bitmask
	 * flags.
	 */
	override fun describeContents() = 0

}
