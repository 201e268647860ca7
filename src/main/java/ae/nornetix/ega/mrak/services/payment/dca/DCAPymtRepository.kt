/*
 * Forwards already-built request strings for company open invoices and request details to the API
 * controller, returning its LiveData unchanged. The class is open, so it can be subclassed.
 */
package ae.nornetix.ega.mrak.services.payment.dca

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.payment.dca.PymtCompanyIDResponse

import androidx.lifecycle.LiveData

open class DCAPymtRepository(private val apiController: MobileFirstAPIController) {
    fun callGetCompanyOpenInvoices(requestBody: String): LiveData<PymtCompanyIDResponse?> =
        apiController.callGetCompanyOpenInvoices(requestBody)

    fun callGetRequestDetails(requestBody: String): LiveData<PymtCompanyIDResponse?> =
        apiController.callGetRequestDetails(requestBody)
}
