/*
 * Exposes the Al Hamra payment calls to the UI, adding the app language to each lookup and receipt
 * request before handing it to AlHamraRepository. LanguageUtil.getLanguage() is read on every call
 * rather than once, so a language switch applies to the next request without rebuilding the
 * ViewModel. Each method returns whatever LiveData the repository gives for that call, so
 * observers attach to the value each call returns.
 */
package ae.nornetix.ega.mrak.services.payment.ahv

import ae.nornetix.ega.mrak.common.SelectionItem
import ae.nornetix.ega.mrak.network.responses.payment.PaymentDetailResponse
import ae.nornetix.ega.mrak.network.responses.payment.alhamra.CommunityResponse
import ae.nornetix.ega.mrak.network.responses.payment.alhamra.PaymentTypeResponse
import ae.nornetix.ega.mrak.network.responses.payment.alhamra.PropertyResponse
import ae.nornetix.ega.mrak.network.responses.payment.alhamra.SubCommunityResponse
import ae.nornetix.ega.mrak.utils.LanguageUtil

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AlHamraViewModel(private val repository: AlHamraRepository) : ViewModel() {

    /**
     * A var holding a MutableLiveData: reassigning it swaps the instance, so observers of the old
     * one stop seeing updates; none of the calls below touch it.
     */
    var selectedItem = MutableLiveData<SelectionItem>()

    fun callGetAlHamraCommunities(): LiveData<CommunityResponse?> {
        return repository.callGetAlHamraCommunities(LanguageUtil.getLanguage())
    }
    fun callGetAlHamraPaymentTypes(): LiveData<PaymentTypeResponse?> {
        return repository.callGetAlHamraPaymentTypes(LanguageUtil.getLanguage())
    }

    fun callGetAlHamraSubCommunities(communityId: String): LiveData<SubCommunityResponse?> {
        return repository.callGetAlHamraSubCommunities(communityId, LanguageUtil.getLanguage())
    }

    fun callGetAlHamraProperties( subCommunityId: String): LiveData<PropertyResponse?> {
        return repository.callGetAlHamraProperties(subCommunityId, LanguageUtil.getLanguage())
    }
    /**
     * The request string passes through untouched and, unlike the lookups, carries no language.
     */
    fun callSaveAlHamraDetailsApi(alHamraRequestStr: String): LiveData<PaymentDetailResponse?> {
        return repository.callSaveAlHamraDetailsApi(alHamraRequestStr)
    }

    fun callGetPaymentServiceDetails(alHamraServiceId: String, referenceId: String) = repository.callGetPaymentServiceDetails(alHamraServiceId, referenceId, LanguageUtil.getLanguage())
}
