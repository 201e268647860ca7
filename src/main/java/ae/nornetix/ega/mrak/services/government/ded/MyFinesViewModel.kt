/*
 * Hands the customer-violations request for the fragment to DEDRepository and returns its nullable
 * LiveData unchanged.
 */
package ae.nornetix.ega.mrak.services.government.ded

import ae.nornetix.ega.mrak.network.responses.ded.MyFinesResponse

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class MyFinesViewModel(val dedRepository: DEDRepository) : ViewModel() {
    fun callGetCustomerViolations(customerId: String): LiveData<MyFinesResponse?>? {
        return dedRepository.callGetCustomerViolations(customerId)
    }
}
