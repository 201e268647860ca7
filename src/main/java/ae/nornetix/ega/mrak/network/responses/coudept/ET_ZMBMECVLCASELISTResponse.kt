/*
 * Gson wrapper that maps the JSON "item" array to a list of CaseTypeItem.
 */
package ae.nornetix.ega.mrak.network.responses.coudept

import com.google.gson.annotations.SerializedName

data class ET_ZMBMECVLCASELISTResponse(
    @field:SerializedName("item")
    val item: ArrayList<CaseTypeItem>? = null
)
