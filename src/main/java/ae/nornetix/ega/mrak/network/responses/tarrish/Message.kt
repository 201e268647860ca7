/*
 * Plain Gson model for the message body nested in TarrishNotification; each field is a mutable
 * nullable String that stays null when its key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish

import com.google.gson.annotations.SerializedName

class Message {

    @SerializedName("assistantUserName")
    var assistantUserName: String? = null

    @SerializedName("body")
    var body: String? = null

    @SerializedName("sender")
    var sender: String? = null

    @SerializedName("tasktype")
    var tasktype: String? = null

    @SerializedName("wobno")
    var wobno: String? = null
}
