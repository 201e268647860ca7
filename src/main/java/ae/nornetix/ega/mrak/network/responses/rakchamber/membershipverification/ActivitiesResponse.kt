/*
 * One activity entry in the verification Result; Gson fills each property from the same-named JSON
 * key, or leaves it null.
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.membershipverification

import com.google.gson.annotations.SerializedName

data class ActivitiesResponse(@SerializedName("name") val name:String? = null,
                              @SerializedName("name_e") val name_e:String? = null,
                              @SerializedName("code") val code: String? = null) {
}
