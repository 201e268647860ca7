/*
 * ViewModel that passes municipality case lookups straight to MunicipalityPymtRepository and
 * returns the same LiveData the repository gives back.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtCaseTypeResponse

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class MunicipalityPymtViewModel(private val repository: MunicipalityPymtRepository) : ViewModel() {

    fun callGetMunicipalityCasesApi(
        businessPartnerID: String,
        requestId: String
    ): LiveData<PymtCaseTypeResponse> = repository.callGetMunicipalityCasesApi(
        businessPartnerID,
        requestId
    )
}
