/*
 * Models a Gson-parsed reply listing agency results with a success flag and status code; any field
 * stays null when its key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.psd.psdlist

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PSDListResponse(

	@field:SerializedName("result")
	val result: List<ResultItem?>? = null,

	@field:SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null,

	@field:SerializedName("statusCode")
	val statusCode: Int? = null
) : Parcelable
