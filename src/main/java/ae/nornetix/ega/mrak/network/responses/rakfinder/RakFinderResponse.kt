/*
 * A Gson-parsed reply: a nullable success flag plus a nullable list whose entries may themselves
 * be null.
 */
package ae.nornetix.ega.mrak.network.responses.rakfinder

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class RakFinderResponse(

	@field:SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null,

	@field:SerializedName("data")
	val data: ArrayList<DataItem?>? = null
)
