/*
 * Request body asking for one task's follow-up detail by taskId, in the language captured at
 * construction.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil
import com.google.gson.annotations.SerializedName
import java.util.Locale

class TaskFollowUpDetailRequest {

    @SerializedName("taskId")
    var taskId: String? = null

    @SerializedName("lang")
    var lang = LanguageUtil.getLanguage().uppercase(Locale.getDefault())

}
