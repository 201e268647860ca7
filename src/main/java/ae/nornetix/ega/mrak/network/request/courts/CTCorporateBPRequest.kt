/*
 * Holds a bpNumber and the language, kept in LanguageUtil's casing and fixed at construction.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil

class CTCorporateBPRequest {
    var bpNumber: String = ""
    val lang: String = LanguageUtil.getLanguage()
}
