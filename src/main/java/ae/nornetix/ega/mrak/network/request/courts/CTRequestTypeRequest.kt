/*
 * Request body holding a BP number and a file type, with the language code upper-cased once when
 * the object is built.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil

import java.util.Locale

class CTRequestTypeRequest {
    var bpNumber: String = ""
    var fileType: String = ""
    val lang = LanguageUtil.getLanguage().toUpperCase(Locale.getDefault())
}
