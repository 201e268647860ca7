/*
 * Passes the customs data string to the repository and hands its LiveData result to the UI
 * unchanged.
 */
package ae.nornetix.ega.mrak.services.government.cusdept

import ae.nornetix.ega.mrak.network.responses.cusdept.CustomsServiceResponse
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class CUSDEPTViewModel(private val repository: CusDeptRepository) : ViewModel() {

    fun getCustomsData(data: String): LiveData<CustomsServiceResponse?> =
        repository.getCustomsServices(data)
}
