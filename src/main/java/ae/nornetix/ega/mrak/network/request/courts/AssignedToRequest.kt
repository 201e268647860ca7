/*
 * Request holding a team id and the uppercased current language, sent under the annotated Gson
 * keys.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil
import com.google.gson.annotations.SerializedName
import java.util.Locale

class AssignedToRequest {

    @SerializedName("teamId")
    var teamId: String? = null

    @SerializedName("lang")
    var lang: String = LanguageUtil.getLanguage().uppercase(Locale.getDefault())
}
