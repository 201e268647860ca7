/*
 * Passes both history calls straight to the API controller and returns its LiveData unchanged. The
 * class is open, so it can be subclassed to supply other data, and the view model works only
 * through these two methods.
 */
package ae.nornetix.ega.mrak.history

import ae.nornetix.ega.mrak.network.DQMobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.digitalqueuing.CustomerResponse
import ae.nornetix.ega.mrak.network.responses.history.TicketHistoryResponse

import androidx.lifecycle.LiveData

open class TicketHistoryRepository(private val mobileFirstAPIController: DQMobileFirstAPIController) {

    fun callGetCustomerApi(customerRequest: String): LiveData<CustomerResponse> {
        return mobileFirstAPIController.callGetCustomerApi(customerRequest)
    }

    fun callGetMyHistoryApi(customerId: Int): LiveData<TicketHistoryResponse> {
        return mobileFirstAPIController.callGetMyHistoryApi(customerId)
    }
}
