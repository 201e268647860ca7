/*
 * Gson target holding a private n0 string and the GTDFKKOP holder found under GT_DFKKOP.
 */
package ae.nornetix.ega.mrak.network.responses.payment.ppd

import com.google.gson.annotations.SerializedName

class PymtCaseType {
    @SerializedName("n0")
    private val n0: String? = null

    @SerializedName("GT_DFKKOP")
    val gtdfkkop: GTDFKKOP? = null
}
