/*
 * Unwraps one dca level: the GT_DFKKOP holder under key GT_DFKKOP, null if absent.
 */
package ae.nornetix.ega.mrak.network.responses.payment.dca

import com.google.gson.annotations.SerializedName

class Response {
    @SerializedName("GT_DFKKOP")
    val gT_DFKKOP: GT_DFKKOP? = null
}
