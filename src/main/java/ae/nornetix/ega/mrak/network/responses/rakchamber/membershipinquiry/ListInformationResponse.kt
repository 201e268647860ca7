/*
 * Gson fills this from the JSON keys "result" and "isSuccessful"; any missing key leaves its
 * property null.
 */
package ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry

import com.google.gson.annotations.SerializedName

data class ListInformationResponse(@SerializedName("result") val result: Result? = null,
                                   @SerializedName("isSuccessful") val isSuccessful : Boolean? = null) {

}
