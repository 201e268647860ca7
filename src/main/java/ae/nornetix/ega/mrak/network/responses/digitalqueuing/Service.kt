/*
 * Gson model of one service, tied to a section by the integer sectionId. Its id key is the
 * all-lowercase "serviceid".
 */
package ae.nornetix.ega.mrak.network.responses.digitalqueuing

import com.google.gson.annotations.SerializedName

class Service {

    @SerializedName("serviceid")
    val serviceid: String? = null

    @SerializedName("serviceNameEn")
    val serviceNameEn: String? = null

    @SerializedName("serviceNameAr")
    val serviceNameAr: String? = null

    @SerializedName("sectionId")
    val sectionId = 0
}
