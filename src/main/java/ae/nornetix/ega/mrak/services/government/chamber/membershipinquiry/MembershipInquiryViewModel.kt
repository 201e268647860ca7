/*
 * Passes the membership inquiry screens' requests on to ChamberRepository. Each method forwards
 * its arguments and returns the repository's LiveData unchanged, with no caching or mapping here.
 * The results are nullable, so observers must handle a null value.
 */
package ae.nornetix.ega.mrak.services.government.chamber.membershipinquiry

import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry.DomainResponse
import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry.FeesInformationResponse
import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry.ListInformationResponse
import ae.nornetix.ega.mrak.services.government.chamber.ChamberRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class MembershipInquiryViewModel(val chamberRepository: ChamberRepository) : ViewModel() {
    /**
     * The type string goes to the repository as given; the three list calls differ only in which
     * repository method they use.
     */
    fun callGetListInformationsForLegalStatus(type: String): LiveData<ListInformationResponse?> {
        return chamberRepository.callGetListInformationsForLegalStatus(type)
    }

    fun callGetListInformationsForCategory(type: String): LiveData<ListInformationResponse?> {
        return chamberRepository.callGetListInformationsForCategory(type)
    }

    fun callGetListInformationsForActivities(type: String): LiveData<ListInformationResponse?> {
        return chamberRepository.callGetListInformationsForActivities(type)
    }

    fun callGetFeesInformation(legal_status_code: String, classification_code: String, activities_codes: String, domain_code: String): LiveData<FeesInformationResponse?> {
        // The single domain_code parameter is passed as the repository's domain_codes argument.
        return chamberRepository.callGetFeesInformation(legal_status_code = legal_status_code, classification_code = classification_code, activities_codes = activities_codes, domain_codes = domain_code)
    }

    fun callGetDomains(): LiveData<DomainResponse?> {
        return chamberRepository.callGetDomains()
    }
}
