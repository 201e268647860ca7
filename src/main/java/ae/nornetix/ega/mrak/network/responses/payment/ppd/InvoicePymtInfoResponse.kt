/*
 * Adds no members of its own to PaymentBaseResponse.
 */
package ae.nornetix.ega.mrak.network.responses.payment.ppd

import ae.nornetix.ega.mrak.network.responses.common.PaymentBaseResponse

class InvoicePymtInfoResponse : PaymentBaseResponse()
