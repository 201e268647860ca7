/*
 * One sub-service read by Gson from upper-case JSON keys; the fee defaults to 0.0 and both flags
 * start false.
 */
package ae.nornetix.ega.mrak.network.responses.psd

import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

class SubService {

    var isSelected = false

    var isApplied = false

    @SerializedName("AMOUNT_FEES")
    var amountFees: Double = 0.0

    @SerializedName("S_DECS")
    var sDecs: String? = null

    @SerializedName("S_DECS_AR")
    var sDecsAr: String? = null

    @SerializedName("SERAIL")
    var serail: String? = null

    @SerializedName("SUB_SERVICE")
    var subService: String? = null

    /**
     * Picks the description by language with no fallback to the other one: in Arabic with sDecsAr
     * null it gives "" even if sDecs is set.
     */
    val subServiceName: String get() {
        return if (LanguageUtil.isArabic()) sDecsAr ?: "" else sDecs ?: ""
    }
}
