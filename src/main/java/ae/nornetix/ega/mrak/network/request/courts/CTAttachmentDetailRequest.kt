/*
 * Pairs a document id with the uppercased current language.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil
import com.google.gson.annotations.SerializedName
import java.util.Locale

class CTAttachmentDetailRequest {
    /**
     * Unannotated, so its JSON key is the property name docId.
     */
    var docId: String = ""
    @SerializedName("lang")
    var language: String = LanguageUtil.getLanguage().uppercase(Locale.getDefault())
}
