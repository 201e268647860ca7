/*
 * Gson model whose "d" key holds a nullable list of StatusList entries, extending
 * CourtsCustomResponse.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.common.CourtsCustomResponse

import com.google.gson.annotations.SerializedName

class FollowupStatus : CourtsCustomResponse() {
    @SerializedName("d")
    val d: ArrayList<StatusList>? = null
}
