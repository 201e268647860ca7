/*
 * Request body for teams in a section, with sectionId set by the caller after construction.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil
import com.google.gson.annotations.SerializedName
import java.util.Locale

class TeamRequest {

    @SerializedName("lang")
    var lang = LanguageUtil.getLanguage().uppercase(Locale.getDefault())

    @SerializedName("sectionId")
    var sectionId:String?=null

}
