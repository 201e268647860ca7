/*
 * Identifies one request by RequestID, with the language in LanguageUtil's own casing.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil

class CTRequestFollowUpDetailRequest {
    var RequestID: String = ""
    val lang: String = LanguageUtil.getLanguage()
}
