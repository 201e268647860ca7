/*
 * Holds bpNumber, AuthCode and CorporateBP with the language left in LanguageUtil's casing, not
 * uppercased.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil

class CTRequestFollowUpRequest {
    var bpNumber: String = ""
    var AuthCode: String = ""
    var CorporateBP: String = ""
    val lang: String = LanguageUtil.getLanguage()
}
