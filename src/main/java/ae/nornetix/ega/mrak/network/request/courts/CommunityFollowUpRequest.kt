/*
 * Follow-up list query by BP number and case type; the language is sent without upper-casing.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil

class CommunityFollowUpRequest {

    var bpNumber: String = ""
    var caseType: String = ""
    val lang = LanguageUtil.getLanguage()

}
