/*
 * Content block that sorts DEDCase entries into three lists, read from capitalized JSON keys. A
 * list stays null when its key is absent.
 */
package ae.nornetix.ega.mrak.network.responses.ded

import com.google.gson.annotations.SerializedName

class DEDMyCasesResponseContent {
    @SerializedName("AllRequestsInfo")
    val allRequestsInfo: List<DEDCase>? = null

    @SerializedName("PaidRequestsInfo")
    val paidRequestsInfo: List<DEDCase>? = null

    @SerializedName("UnPaidRequestsInfo")
    val unPaidRequestsInfo: List<DEDCase>? = null
}
