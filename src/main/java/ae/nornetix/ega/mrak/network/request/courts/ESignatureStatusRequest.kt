/*
 * Gson body that queries e-signature status for the stored user's BP number, captured at
 * construction and null without a stored user, along with the upper-cased language.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

import java.util.Locale

class ESignatureStatusRequest {

    @SerializedName("bpNumber")
    var bpNumber: String? = LocalStore.getUser()?.bpNumber

    @SerializedName("lang")
    var lang = LanguageUtil.getLanguage().toUpperCase(Locale.getDefault())

}
