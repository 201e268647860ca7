/*
 * One entry of a workflow history log in TarrishHistoryResponse.wfLogs, as Gson parses it. Fields
 * typed Any take whatever JSON type arrives, so numeric ids come back as Doubles.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish

import com.google.gson.annotations.SerializedName

class WfLog {

    @SerializedName("actionCount")
    val actionCount: Int = 0

    @SerializedName("actionType")
    val actionType: String? = null

    @SerializedName("boundUser")
    val boundUser: Any? = null

    @SerializedName("comments")
    val comments: String? = null

    @SerializedName("date")
    val date: Long = 0

    @SerializedName("deptId")
    val deptId: Any? = null

    @SerializedName("deptQName")
    val deptQName: Any? = null

    @SerializedName("fromUser")
    val fromUser: String? = null

    /**
     * Kept as an Int, not a Boolean; a missing key leaves it at 0.
     */
    @SerializedName("itemRead")
    val itemRead: Int = 0

    @SerializedName("proxy")
    val proxy: Any? = null

    @SerializedName("response")
    val response: String? = null

    /**
     * Typed Any here but String in Task, so the two serial values cannot be compared without
     * conversion.
     */
    @SerializedName("serial")
    val serial: Any? = null

    @SerializedName("subject")
    val subject: Any? = null

    @SerializedName("toUser")
    val toUser: String? = null

    @SerializedName("userId")
    val userId: Any? = null
}
