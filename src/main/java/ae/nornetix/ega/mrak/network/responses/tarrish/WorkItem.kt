/*
 * Gson model for one work item read from JSON. Gson sets the fields by reflection, and the private
 * setters leave other code with read-only access. Each key is bound through its @SerializedName. A
 * missing key keeps the initial value, so Int and Long fields read 0, Boolean fields read false,
 * and the rest read null.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish

import com.google.gson.annotations.SerializedName

class WorkItem {
    @SerializedName("docId")
    var docId: String? = null
        private set

    @SerializedName("dueDate")
    var dueDate: Any? = null
        private set

    @SerializedName("dueDateReminder")
    var dueDateReminder: Any? = null
        private set

    @SerializedName("fromDeptId")
    var fromDeptId: Any? = null
        private set

    @SerializedName("fromDeptIdName")
    var fromDeptIdName: Any? = null
        private set

    @SerializedName("fromUserID")
    var fromUserID: Int = 0
        private set

    @SerializedName("isDeptInbox")
    var isDeptInbox: Boolean = false
        private set

    @SerializedName("isUrgent")
    var isUrgent: Any? = null
        private set

    @SerializedName("lastAction")
    var lastAction: String? = null
        private set

    @SerializedName("lastActionID")
    var lastActionID: Int = 0
        private set

    @SerializedName("lastComments")
    var lastComments: String? = null
        private set

    @SerializedName("logId")
    var logId: Int = 0
        private set

    @SerializedName("mailUsers")
    var mailUsers: Any? = null
        private set

    @SerializedName("mainSite")
    var mainSite: Int = 0
        private set

    @SerializedName("mainSiteName")
    var mainSiteName: String? = null
        private set

    @SerializedName("newItem")
    var newItem: Boolean = false
        private set

    @SerializedName("receiveDate")
    var receiveDate: Long = 0
        private set

    @SerializedName("reference")
    var reference: String? = null
        private set

    @SerializedName("sender")
    var sender: String? = null
        private set

    @SerializedName("senderId")
    var senderId: Any? = null
        private set

    @SerializedName("senderUserName")
    var senderUserName: String? = null
        private set

    @SerializedName("serial")
    var serial: String? = null
        private set

    @SerializedName("subject")
    var subject: String? = null
        private set

    @SerializedName("wfNum")
    var wfNum: String? = null
        private set

    @SerializedName("wobNo")
    var wobNo: String? = null
        private set
}
