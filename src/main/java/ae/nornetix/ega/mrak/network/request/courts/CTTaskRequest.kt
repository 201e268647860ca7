/*
 * Gson body that asks for a task by its request ID, sending the language upper-cased as it was
 * when the object was built.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

import java.util.Locale

class CTTaskRequest {

    @SerializedName("lang")
    var lang = LanguageUtil.getLanguage().toUpperCase(Locale.getDefault())

    @SerializedName("requestId")
    var requestId:String?=null
}
