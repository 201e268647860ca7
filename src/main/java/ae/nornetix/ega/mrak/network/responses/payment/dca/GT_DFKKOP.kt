/*
 * Innermost dca level: the PendingInvoice entries under item, null when item is absent.
 */
package ae.nornetix.ega.mrak.network.responses.payment.dca

import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class GT_DFKKOP {
    @SerializedName("item")
    val items: ArrayList<PendingInvoice>? = null
}
