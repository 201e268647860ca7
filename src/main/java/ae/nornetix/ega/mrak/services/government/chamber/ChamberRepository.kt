/*
 * Gives the chamber screens a single object for their server calls. Each method forwards its
 * arguments unchanged to MobileFirstAPIController and returns the controller's LiveData, whose
 * value may be null. The repository keeps no state of its own beyond the controller, so callers
 * observe the returned LiveData for results. The class is open, so it can be subclassed.
 */
package ae.nornetix.ega.mrak.services.government.chamber

import ae.nornetix.ega.mrak.network.MobileFirstAPIController
import ae.nornetix.ega.mrak.network.responses.rakchamber.businessdirectory.BusinessDirectoryResponse
import ae.nornetix.ega.mrak.network.responses.rakchamber.businessdirectory.SearchDirectoryResponse
import ae.nornetix.ega.mrak.network.responses.rakchamber.cooverification.CooVerifyByIDResponse
import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry.DomainResponse
import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry.FeesInformationResponse
import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipinquiry.ListInformationResponse
import ae.nornetix.ega.mrak.network.responses.rakchamber.membershipverification.MembershipResponse

import androidx.lifecycle.LiveData

open class ChamberRepository constructor(private val apiController: MobileFirstAPIController) {

    fun cooVerifyByCode(companyCode: String): LiveData<CooVerifyByIDResponse?> {
        return apiController.callCooVerifyByCode(companyCode)
    }

    fun callVerifyMembership(
        companyCode: String,
        companyDate: String
    ): LiveData<MembershipResponse?> {
        return apiController.callVerifyMembership(companyCode, companyDate)
    }

    /**
     * All thirteen arguments are plain strings passed by position, so a swapped pair still
     * compiles and goes to the controller in the wrong slot.
     */
    fun callBusinessDirectorySearch(
        name: String,
        email: String,
        mobile: String,
        tel: String,
        establishName: String,
        companyName: String,
        companyNameE: String,
        userCode: String,
        companyCode: String,
        enquiryLang: String,
        searchTearmsUsed: String,
        trn: String,
        pobox: String
    ): LiveData<SearchDirectoryResponse?> {
        return apiController.callBusinessDirectorySearch(
            name,
            email,
            mobile,
            tel,
            establishName,
            companyName,
            companyNameE,
            userCode,
            companyCode,
            enquiryLang,
            searchTearmsUsed,
            trn,
            pobox
        )
    }

    fun callGetBDCompProfile(companyCode: String): LiveData<BusinessDirectoryResponse?> {
        return apiController.callGetBDCompProfile(companyCode)
    }

    /**
     * This method and the two after it make the same controller call, and only the type string
     * decides which list is fetched.
     */
    fun callGetListInformationsForLegalStatus(type: String): LiveData<ListInformationResponse?> {
        return apiController.callGetListInformation(type)
    }

    fun callGetListInformationsForCategory(type: String): LiveData<ListInformationResponse?> {
        return apiController.callGetListInformation(type)
    }

    fun callGetListInformationsForActivities(type: String): LiveData<ListInformationResponse?> {
        return apiController.callGetListInformation(type)
    }

    /**
     * The four code strings are passed in this positional order, so callers must keep the same
     * order.
     */
    fun callGetFeesInformation(
        legal_status_code: String,
        classification_code: String,
        activities_codes: String,
        domain_codes: String
    ): LiveData<FeesInformationResponse?> {
        return apiController.callGetFeesInformation(
            legal_status_code,
            classification_code,
            activities_codes,
            domain_codes
        )
    }

    /**
     * Takes no arguments and fetches the domain list used for the fee lookup.
     */
    fun callGetDomains(): LiveData<DomainResponse?> {
        return apiController.callGetDomains()
    }
}
