/*
 * Builds a JSON body that names one service and a language.
 */
package ae.nornetix.ega.mrak.network.request.psd

import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

class SubServiceRequest {
    @SerializedName("serviceId")
    var serviceId: String? = null

    /**
     * The language is read from LanguageUtil when each instance is created.
     */
    @SerializedName("lang")
    var lang: String = LanguageUtil.getLanguage()
}
