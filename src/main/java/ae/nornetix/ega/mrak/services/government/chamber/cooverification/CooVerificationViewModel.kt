/*
 * Thin pass-through between CooVerificationFragment and ChamberRepository; the fragment observes
 * the returned LiveData for the lookup result.
 */
package ae.nornetix.ega.mrak.services.government.chamber.cooverification

import ae.nornetix.ega.mrak.network.responses.rakchamber.cooverification.CooVerifyByIDResponse
import ae.nornetix.ega.mrak.services.government.chamber.ChamberRepository

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class CooVerificationViewModel(
    val chamberRepository: ChamberRepository
) : ViewModel() {

    /**
     * Hands the typed code unchanged to the repository's cooVerifyByCode.
     */
    fun callCooVerifyByCode(companyCode: String): LiveData<CooVerifyByIDResponse?> {
        return chamberRepository.cooVerifyByCode(companyCode)
    }
}
