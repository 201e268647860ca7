/*
 * Gson model of one bill's fields, including an error code and message, all kept as strings.
 */
package ae.nornetix.ega.mrak.network.responses.payment.psd

import com.google.gson.annotations.SerializedName

class BillDetail {
    /**
     * Setters are private, so only Gson, which writes fields by reflection, fills these values.
     * Absent keys stay null.
     */
    @SerializedName("billAmount")
    var billAmount: String? = null
        private set

    @SerializedName("billNo")
    var billNo: String? = null
        private set

    @SerializedName("errorCode")
    var errorCode: String? = null
        private set

    @SerializedName("message")
    var message: String? = null
        private set

    @SerializedName("ownerName")
    var ownerName: String? = null
        private set
}
