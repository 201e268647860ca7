/*
 * One inbox work item as Gson parses it, listed inside WiPagedWrapper.items. Fields typed Any
 * accept whatever JSON type arrives: Gson turns numbers into Doubles, objects into maps and arrays
 * into lists, so a fromDeptId of 12 reads back as 12.0. Primitive fields keep 0 or false when the
 * key is missing or set to null.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish

import com.google.gson.annotations.SerializedName

class Task {

    @SerializedName("docId")
    val docId: String? = null

    @SerializedName("dueDate ")
    val dueDate: Any? = null

    @SerializedName("dueDateReminder")
    val dueDateReminder: Any? = null

    @SerializedName("fromDeptId")
    val fromDeptId: Any? = null

    @SerializedName("fromDeptIdName")
    val fromDeptIdName: String? = null

    /**
     * A JSON number with a fraction, such as 3.5, fails parsing for this Int rather than being
     * rounded.
     */
    @SerializedName("fromUserID")
    val fromUserID: Int = 0

    @SerializedName("isDeptInbox")
    val isDeptInbox: Boolean = false

    /**
     * The only var in this class, so isFavorite can be changed after parsing while every other
     * field stays fixed.
     */
    @SerializedName("isFavorite")
    var isFavorite: Boolean = false

    @SerializedName("isUrgent")
    val isUrgent: Any? = null

    @SerializedName("lastAction")
    val lastAction: String? = null

    @SerializedName("lastActionID")
    val lastActionID: Int = 0

    @SerializedName("lastComments")
    val lastComments: String? = null

    @SerializedName("logId")
    val logId: Int = 0

    @SerializedName("mailUsers")
    val mailUsers: Any? = null

    @SerializedName("mainSite")
    val mainSite: Int = 0

    @SerializedName("mainSiteName")
    val mainSiteName: String? = null

    @SerializedName("newItem")
    val newItem: Boolean = false

    @SerializedName("outOfOfficeUserDisplayName")
    val outOfOfficeUserDisplayName: String? = null

    @SerializedName("outOfOfficeUserId")
    val outOfOfficeUserId: Int = 0

    @SerializedName("priority")
    val priority: Int = 0

    /**
     * Held as a Long, like sentDate; no unit or time zone is applied in this class.
     */
    @SerializedName("receiveDate")
    val receiveDate: Long = 0

    @SerializedName("reference")
    val reference: String? = null

    @SerializedName("sender")
    val sender: String? = null

    @SerializedName("senderId")
    val senderId: Any? = null

    @SerializedName("sentDate")
    val sentDate: Long = 0

    @SerializedName("serial")
    val serial: String? = null

    @SerializedName("subject")
    val subject: String? = null

    @SerializedName("wfNum")
    val wfNum: Any? = null

    @SerializedName("wobNo")
    val wobNo: String? = null
}
