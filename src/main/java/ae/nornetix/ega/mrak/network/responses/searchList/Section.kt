/*
 * Gson model of one section within a department, with bilingual names, an icon and its own
 * services list.
 */
package ae.nornetix.ega.mrak.network.responses.searchList

import ae.nornetix.ega.mrak.network.responses.ppd.ServiceObject
import ae.nornetix.ega.mrak.utils.LanguageUtil

import com.google.gson.annotations.SerializedName

data class Section(


    @field:SerializedName("section_name_ar")
    val sectionNameAr: String? = null,

    @field:SerializedName("section_name_en")
    val sectionNameEn: String? = null,

    @field:SerializedName("icon")
    val icon: String? = null,

    @field:SerializedName("services_list")
    var servicesList: List<ServiceObject>? = null
) {


    /**
     * Chooses the Arabic or English name by LanguageUtil; there is no fallback, so a missing field
     * gives null.
     */
    fun getSectionName(): String? {
        return if (LanguageUtil.isArabic()) sectionNameAr else sectionNameEn
    }
}
