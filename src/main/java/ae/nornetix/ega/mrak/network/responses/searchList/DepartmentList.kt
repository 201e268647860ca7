/*
 * Gson model of one department in the search list, with bilingual names, code, icon, and services
 * given directly or grouped under sections.
 */
package ae.nornetix.ega.mrak.network.responses.searchList

import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

data class DepartmentList(
    @field:SerializedName("dept_name_en")
    val deptNameEn: String? = null,

    @field:SerializedName("services_list")
    var servicesList: ArrayList<ServiceObject>? = null,

    @field:SerializedName("dept_name_ar")
    val deptNameAr: String? = null,

    @field:SerializedName("code")
    val code: String? = null,

    @field:SerializedName("icon")
    val icon: String? = null,


    @field:SerializedName("sections")
    val sections: List<Section>? = null
) {

    /**
     * Returns the Arabic name when LanguageUtil reports Arabic, else English; a missing chosen
     * name yields null without falling back.
     */
    fun getDepartmentName(): String? {
        return if (LanguageUtil.isArabic()) deptNameAr else deptNameEn
    }
}
