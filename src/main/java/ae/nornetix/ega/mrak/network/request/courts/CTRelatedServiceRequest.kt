/*
 * Extends the related-category fields with CategoryType; all strings start empty for the caller to
 * fill, and lang is uppercased once at construction.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil
import java.util.Locale

class CTRelatedServiceRequest {

    var bpNumber: String = ""
    var AuthCode: String = ""
    var CorporateBP: String = ""
    var CaseType: String = ""
    var CategoryType: String = ""
    val lang: String = LanguageUtil.getLanguage().uppercase(Locale.getDefault())
}
