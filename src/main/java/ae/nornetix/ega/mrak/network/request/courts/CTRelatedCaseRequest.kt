/*
 * Carries bpNumber, AuthCode, ServiceType and CorporateBP with the uppercased language;
 * unannotated, so the property names themselves act as keys.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil
import java.util.Locale

class CTRelatedCaseRequest {
    var bpNumber: String = ""
    var AuthCode: String = ""
    var ServiceType: String = ""
    val lang: String = LanguageUtil.getLanguage().uppercase(Locale.getDefault())
    var CorporateBP: String = ""
}
