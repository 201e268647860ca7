/*
 * Gson body that identifies a file by number, type and year, together with a service type, to
 * fetch service details. All of these fields start null.
 */
package ae.nornetix.ega.mrak.network.request.courts

import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

import java.util.Locale

class CommunityServiceDetailRequest {

    @SerializedName("bpNumber")
    var bpNumber:String?=null

    @SerializedName("fileNo")
    var fileNo:String?=null

    @SerializedName("fileType")
    var fileType:String?=null

    @SerializedName("fileYear")
    var fileYear:String?=null

    @SerializedName("serviceType")
    var serviceType:String?=null

    /**
     * Upper-cased once, at construction.
     */
    @SerializedName("lang")
    var lang = LanguageUtil.getLanguage().toUpperCase(Locale.getDefault())
}
