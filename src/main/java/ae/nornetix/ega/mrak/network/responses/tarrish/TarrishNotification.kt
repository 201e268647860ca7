/*
 * One notification entry as Gson parses it: the message key holds a nested Message object, while
 * messageiOS holds plain text and isView is an Int rather than a Boolean.
 */
package ae.nornetix.ega.mrak.network.responses.tarrish

import com.google.gson.annotations.SerializedName

class TarrishNotification {

    @SerializedName("createdOn")
    val createdOn: String? = null

    @SerializedName("id")
    val id: Int = 0

    @SerializedName("isView")
    val isView: Int = 0

    @SerializedName("message")
    val message: Message? = null

    @SerializedName("messageiOS")
    val messageiOS: String? = null

    @SerializedName("userName")
    val userName: String? = null
}
