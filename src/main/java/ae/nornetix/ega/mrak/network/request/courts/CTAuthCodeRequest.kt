/*
 * Request with a bpNumber and the language exactly as LanguageUtil returns it, not uppercased.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil
import com.google.gson.annotations.SerializedName

class CTAuthCodeRequest {

    @SerializedName("bpNumber")
    var bpNumber: String?=null

    @SerializedName("lang")
    var lang: String?= LanguageUtil.getLanguage()
}
