/*
 * Gson request body for listing inbox messages of one type from an offset, with filter and sort
 * options.
 */
package ae.nornetix.ega.mrak.network.request.tarrish

import com.google.gson.annotations.SerializedName

/**
 * @Description: RequestModel class for InboxModel sends from the app to the server
 */
class InboxRequest {

    @SerializedName("assistantUserName")
    var assistantUserName: String? = null

    @SerializedName("locale")
    var locale: String? = null

    @SerializedName("messageType")
    var messageType: Int = 0

    @SerializedName("password")
    var password: String? = null

    /**
     * Always sent; 0 when unset.
     */
    @SerializedName("startOffset")
    var startOffset: Int = 0

    @SerializedName("userName")
    var userName: String? = null

    /**
     * Unlike the fields above, these default to an empty string, so each key is sent as "" unless
     * set to null.
     */
    @SerializedName("searchFilter")
    var searchFilter: String? = ""

    @SerializedName("outOfOffice")
    var outOfOffice: String? = ""

    @SerializedName("correspType")
    var correspType: String? = ""

    @SerializedName("receiveDate")
    var receiveDate: String? = ""

    @SerializedName("sortOrder")
    var sortOrder: String? = ""

}
