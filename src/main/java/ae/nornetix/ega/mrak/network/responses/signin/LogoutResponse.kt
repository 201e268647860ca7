/*
 * Holds the isSuccessful flag from a logout reply, which defaults to false.
 */
package ae.nornetix.ega.mrak.network.responses.signin

import com.google.gson.annotations.SerializedName

class LogoutResponse {

	@field:SerializedName("isSuccessful")
	var isSuccessful: Boolean = false

}
