/*
 * Thin view model that forwards a customer-id permits request to DEDRepository and returns its
 * LiveData, which may be null.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.network.responses.ded.MyPermitsResponse

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class MyPermitsViewModel(val dedRepository: DEDRepository) : ViewModel() {
    fun callGetCustomerPermits(customerId: String): LiveData<MyPermitsResponse?>? {
        return dedRepository.callGetCustomerPermits(
            customerId
        )
    }
}
