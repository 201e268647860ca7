/*
 * Decodes the JSON result array into an ArrayList of Notification objects, alongside an optional
 * success flag.
 */
package ae.nornetix.ega.mrak.network.responses.notification

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class NotificationResponse(

	@SerializedName("result")
	val result: ArrayList<Notification>,

	@SerializedName("isSuccessful")
	val isSuccessful: Boolean? = null
)
