/*
 * Gson model of one section listed in SectionResponse, linked to its branch by branchPublicId,
 * with a formanager flag that defaults to false.
 */
package ae.nornetix.ega.mrak.network.responses.digitalqueuing

import com.google.gson.annotations.SerializedName

class Section {

    @SerializedName("sectionId")
    val sectionId = 0

    @SerializedName("sectionNameAr")
    val sectionNameAr: String? = null

    @SerializedName("sectionNameEn")
    val sectionNameEn: String? = null

    @SerializedName("branchPublicId")
    val branchPublicId: String? = null

    @SerializedName("formanager")
    val formanager = false
}
