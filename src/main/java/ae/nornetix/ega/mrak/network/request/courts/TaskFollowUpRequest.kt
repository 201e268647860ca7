/*
 * Request body for task follow-ups; unlike the other request bodies here, bpNumber is not
 * prefilled and stays null until set.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil
import com.google.gson.annotations.SerializedName
import java.util.Locale

class TaskFollowUpRequest {

    @SerializedName("lang")
    var lang = LanguageUtil.getLanguage().uppercase(Locale.getDefault())


    @SerializedName("bpNumber")
    var bpNumber: String? = null

}
