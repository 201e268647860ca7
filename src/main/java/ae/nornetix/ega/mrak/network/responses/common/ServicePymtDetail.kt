/*
 * Gson model of a service's payment settings: bilingual names, service and department codes,
 * terminal and merchant IDs for several gateways, and two flags. getServiceName picks the name by
 * the app language.
 */
package ae.nornetix.ega.mrak.network.responses.common

import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

class ServicePymtDetail {
    @SerializedName("nameAR")
    var nameAR: String? = null
        private set
    @SerializedName("nameEN")
    var nameEN: String? = null
        private set
    @SerializedName("serviceID")
    var serviceID: String? = null
        private set
    @SerializedName("depCode")
    var depCode: String? = null
        private set
    @SerializedName("serviceCode")
    var serviceCode: String? = null
        private set
    /**
     * The JSON key serviceUUID is exposed under the property name secretKey.
     */
    @SerializedName("serviceUUID")
    var secretKey: String? = null
        private set
    @SerializedName("terminalID")
    var terminalID: String? = null
        private set
    @SerializedName("etisalatMerchantId")
    var etisalatMerchantId: String? = null
        private set
    @SerializedName("merchantID")
    var merchantID: String? = null
        private set
    @SerializedName("edirhamMerchantId")
    var edirhamMerchantId: String? = null
        private set
    @SerializedName("eserviceCode")
    var eserviceCode: String? = null
        private set
    /**
     * note and deliveryMode default to false when their keys are missing.
     */
    @SerializedName("note")
    var note: Boolean = false
        private set
    @SerializedName("deliveryMode")
    var deliveryMode: Boolean = false
        private set

    /**
     * Returns nameAR when LanguageUtil.isArabic() is true and nameEN otherwise. A missing name
     * falls back to an empty string, so callers never get null; for example, Arabic with nameAR
     * absent gives "".
     */
    fun getServiceName(): String {
        val language = LanguageUtil.isArabic()
        return if (language) {
            nameAR ?: ""
        } else {
            nameEN ?: ""
        }
    }
}
