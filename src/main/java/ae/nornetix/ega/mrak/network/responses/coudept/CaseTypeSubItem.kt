/*
 * Leaf of the case type tree nested under CaseTypeItem.sub, holding a case type code with Arabic
 * and English descriptions.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

data class CaseTypeSubItem(
    @SerializedName("ZDESCRIPTION_AR")
    val ZDESCRIPTION_AR: String? = null,
    @SerializedName("ZDESCRIPTION_EN")
    val ZDESCRIPTION_EN: String? = null,
    @SerializedName("ZCASE_TYPE")
    val ZCASE_TYPE: String? = null,
)
