/*
 * Holds a bpNumber and the uppercased language, which a val fixes at construction.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil
import java.util.Locale

class CTFileTypeRequest {
    var bpNumber: String = ""
    val lang: String = LanguageUtil.getLanguage().uppercase(Locale.getDefault())
}
