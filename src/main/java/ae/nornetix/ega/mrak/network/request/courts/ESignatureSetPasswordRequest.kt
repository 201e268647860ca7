/*
 * Gson body carrying a new e-signature password. The BP number is taken from LocalStore at
 * construction and is null if no user is stored.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

import java.util.Locale

class ESignatureSetPasswordRequest {

    @SerializedName("userPassword")
    var userPassword: String? = null

    @SerializedName("bpNumber")
    var bpNumber: String? = LocalStore.getUser()?.bpNumber

    @SerializedName("lang")
    var lang = LanguageUtil.getLanguage().toUpperCase(Locale.getDefault())

}
