/*
 * Request body for the pending-requests list, carrying a language code and user number that are
 * fixed when the object is constructed.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.utils.LanguageUtil
import com.google.gson.annotations.SerializedName
import java.util.Locale

class PendingRequestsRequest {

    @SerializedName("lang")
    var lang = LanguageUtil.getLanguage().uppercase(Locale.getDefault())

    /**
     * Empty string when no user is stored.
     */
    @SerializedName("bpNumber")
    var bpNumber = LocalStore.getUser()?.bpNumber ?: ""

}
