/*
 * Follow-up detail query by BP number and request ID; the language is sent as returned, without
 * upper-casing.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil

class CommunityFollowUpDetailRequest {

    var bpNumber: String = ""
    var requestId: String = ""
    val lang = LanguageUtil.getLanguage()

}
