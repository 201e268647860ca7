/*
 * Forwards both calls to the repository and keeps no state of its own, so each call reaches the
 * repository again. The fragment obtains it through the activity scope.
 */
package ae.nornetix.ega.mrak.history

import ae.nornetix.ega.mrak.network.responses.digitalqueuing.CustomerResponse
import ae.nornetix.ega.mrak.network.responses.history.TicketHistoryResponse

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class TicketHistoryViewModel(private val repository: TicketHistoryRepository) : ViewModel() {

    fun callGetCustomerApi(customerRequest: String): LiveData<CustomerResponse> {
        return repository.callGetCustomerApi(customerRequest)
    }

    fun callGetMyHistoryApi(customerId: Int): LiveData<TicketHistoryResponse> {
        return repository.callGetMyHistoryApi(customerId)
    }
}
