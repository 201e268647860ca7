/*
 * Gson holder with mutable fields for the employee's user name, two unread counts, the manager and
 * assistant lists and the delegation settings.
 */
package ae.nornetix.ega.mrak.network.responses.signin

import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishsettings.AssistantsListItem
import ae.nornetix.ega.mrak.network.responses.tarrish.tarrishsettings.OutOfOffice
import com.google.gson.annotations.SerializedName

/**
 * The employee (Tarrish) part of the sign-in user, also returned alone by the profile refresh.
 */
class TarrishObject {
    @SerializedName("isSuccessful")
    var isSuccessful = false
    @SerializedName("userName")
    var userName: String? = null
    /**
     * Both unread counts are nullable Ints, so a missing key reads as null rather than 0;
     * isSuccessful instead defaults to false.
     */
    @SerializedName("inboxUnreadCount")
    var inboxUnreadCount: Int? = null
    @SerializedName("approveInboxUnreadCount")
    var approveInboxUnreadCount: Int? = null
    @SerializedName("managersList")
    var managersList: ArrayList<ManagersListItem>? = null
    @SerializedName("assistantsList")
    var assistantsList: ArrayList<AssistantsListItem>? = null
    @SerializedName("delegate")
    var delegate: OutOfOffice? = null
}
