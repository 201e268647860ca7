/*
 * Splits a request listing into closed, follow-up and rejected sets, each parameterised by the
 * same T, on top of what CourtsCustomResponse already carries.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import ae.nornetix.ega.mrak.network.responses.coudept.common.CourtsCustomResponse

import com.google.gson.annotations.SerializedName

class MyRequests<T> : CourtsCustomResponse() {

    @SerializedName("Closed")
    var closed: ClosedRequests<T>? = null

        private set

    @SerializedName("Followup")
    var followup: FollowupRequests<T>? = null
        private set

    @SerializedName("Rejected")
    var rejected: RejectedRequests<T>? = null
        private set
}
