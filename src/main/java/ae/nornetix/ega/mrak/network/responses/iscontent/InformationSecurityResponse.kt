/*
 * Top-level Gson reply with a success flag and a data array of ISData groups, left null when the
 * key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.iscontent

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class InformationSecurityResponse(
	@SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null,
	@SerializedName("data")
	val data: ArrayList<ISData>? = null
)
