/*
 * Exposes the fee inquiry from EPDARepository to ServicesFeesFragment as LiveData.
 */
package ae.nornetix.ega.mrak.services.government.epda.servicesfees

import ae.nornetix.ega.mrak.network.responses.epda.EPDAResponse
import ae.nornetix.ega.mrak.network.responses.epda.FeeInquiry
import ae.nornetix.ega.mrak.services.government.epda.EPDARepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ServicesFeesViewModel(private val repository: EPDARepository) : ViewModel() {

    var servicesFees = MutableLiveData<FeeInquiry>()

    /**
     * Each read of feeInquiry calls repository.getFeeInquiry again, and nothing is cached here.
     */
    val feeInquiry: LiveData<EPDAResponse?>
        get() = repository.getFeeInquiry()


}
