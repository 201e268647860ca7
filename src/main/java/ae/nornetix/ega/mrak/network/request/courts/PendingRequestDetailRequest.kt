/*
 * Request body naming one pending request by id, with the language code Gson sends under the key
 * lang.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil
import com.google.gson.annotations.SerializedName
import java.util.Locale

class PendingRequestDetailRequest {

    @SerializedName("lang")
    var lang = LanguageUtil.getLanguage().uppercase(Locale.getDefault())

    @SerializedName("requestId")
    var requestId: String? = null

}
