/*
 * Holds a status code and an item list, which Gson reads from "statusCode" and "items".
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry

import com.google.gson.annotations.SerializedName

data class Result(@SerializedName("statusCode") val statusCode: Int? = null, @SerializedName("items") val items:ArrayList<Item>? = null) {
}
