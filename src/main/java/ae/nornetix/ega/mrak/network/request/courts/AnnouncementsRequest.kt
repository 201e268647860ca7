/*
 * Carries announcement and case lookup fields as a Gson-serialised request; all but lang start
 * null.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil
import com.google.gson.annotations.SerializedName
import java.util.Locale

class AnnouncementsRequest {

    @SerializedName("announceId")
    var announceId: String? = null

    @SerializedName("caseNo")
    var caseNo: String? = null

    @SerializedName("caseType")
    var caseType: String? = null

    @SerializedName("caseYear")
    var caseYear: String? = null

    /**
     * Read once when the object is built, then uppercased using the device's default locale.
     */
    @SerializedName("lang")
    var lang: String = LanguageUtil.getLanguage().uppercase(Locale.getDefault())
}
