/*
 * Maps one case type entry with English and Arabic labels and its CaseTypeSubItem children,
 * forming a two-level tree.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

data class CaseTypeItem(
    @SerializedName("ZCASE_CLSI")
    val ZCASE_CLSI: String? = null,
    @SerializedName("ZCASE_CLSI_EN")
    val ZCASE_CLSI_EN: String? = null,
    @SerializedName("ZCASE_CLSI_AR")
    val ZCASE_CLSI_AR: String? = null,
    @SerializedName("sub")
    val sub: ArrayList<CaseTypeSubItem>? = null,
)
