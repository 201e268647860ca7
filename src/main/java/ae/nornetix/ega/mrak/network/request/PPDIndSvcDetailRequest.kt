/*
 * A mutable request whose identifier fields start empty and must be set by callers before use.
 */
package ae.nornetix.ega.mrak.network.request

import ae.nornetix.ega.mrak.utils.LanguageUtil
import java.util.Locale

class PPDIndSvcDetailRequest {
    var userId: String = ""
    var prodId: String = ""
    var caseYear: String = ""
    var caseNumber: String = ""
    var caseType: String = ""
    /**
     * Read once at construction and upper-cased with the default locale, so a later language
     * change does not reach an existing instance.
     */
    var lang = LanguageUtil.getLanguage().uppercase(Locale.getDefault())
}
