/*
 * Pairs the reply's success flag with the userProfile object parsed as User.
 */
package ae.nornetix.ega.mrak.network.responses.signin

import com.google.gson.annotations.SerializedName

data class SmartPassUserProfileModel(

	@SerializedName("isSuccessful")
	val isSuccessful: Boolean,

	@SerializedName("userProfile")
	val userProfile: User
)
