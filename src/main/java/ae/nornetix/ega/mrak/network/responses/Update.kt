/*
 * Holds one mutable flag for showing invoice numbers in pending lists, true by default.
 */
package ae.nornetix.ega.mrak.network.responses

data class Update constructor(
    var isInvoiceNumberEnabledInPendingInvoicesList: Boolean = true
)
