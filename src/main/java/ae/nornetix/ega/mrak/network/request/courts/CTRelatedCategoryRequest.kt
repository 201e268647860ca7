/*
 * Same shape as the related-case request but with CaseType instead of ServiceType; strings default
 * empty and lang is uppercased.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil
import java.util.Locale

class CTRelatedCategoryRequest {
    var bpNumber: String = ""
    var AuthCode: String = ""
    var CorporateBP: String = ""
    var CaseType: String = ""
    val lang: String = LanguageUtil.getLanguage().uppercase(Locale.getDefault())
}
