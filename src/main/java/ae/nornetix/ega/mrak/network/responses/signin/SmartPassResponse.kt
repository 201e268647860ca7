/*
 * A generic reply envelope that pairs a success flag with a payload of type T.
 */
package ae.nornetix.ega.mrak.network.responses.signin

import com.google.gson.annotations.SerializedName

data class SmartPassResponse<T>(

	@SerializedName("isSuccessful")
	val isSuccessful: Boolean = false,

	@SerializedName("result")
	val result: T

)
