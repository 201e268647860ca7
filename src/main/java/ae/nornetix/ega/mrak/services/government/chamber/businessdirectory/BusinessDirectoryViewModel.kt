/*
 * Holds a ChamberRepository and passes both the business directory search and the company profile
 * lookup to it. It returns the repository's LiveData unchanged, so views observe the repository's
 * results directly.
 */
package ae.nornetix.ega.mrak.services.government.chamber.businessdirectory

import ae.nornetix.ega.mrak.network.responses.rakchamber.businessdirectory.BusinessDirectoryResponse
import ae.nornetix.ega.mrak.network.responses.rakchamber.businessdirectory.SearchDirectoryResponse
import ae.nornetix.ega.mrak.services.government.chamber.ChamberRepository

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class BusinessDirectoryViewModel(
        val chamberRepository: ChamberRepository
) : ViewModel() {

    /**
     * All thirteen String fields are passed by position in the same order. Adding or reordering
     * one here or in the repository still compiles, but values would then land in the wrong field.
     */
    fun callBusinessDirectorySearch(
        NAME: String,
        EMAIL: String,
        MOBILE: String,
        TEL: String,
        establishName: String,
        COMPANY_NAME: String,
        COMPANY_NAME_E: String,
        USER_CODE: String,
        COMPANY_CODE: String,
        ENQUIRY_LANG: String,
        SEARCH_TEARMS_USED: String,
        trn: String,
        pobox: String
    ): LiveData<SearchDirectoryResponse?> = chamberRepository.callBusinessDirectorySearch(
        NAME,
        EMAIL,
        MOBILE,
        TEL,
        establishName,
        COMPANY_NAME,
        COMPANY_NAME_E,
        USER_CODE,
        COMPANY_CODE,
        ENQUIRY_LANG,
        SEARCH_TEARMS_USED,
        trn,
        pobox
    )

    /**
     * Each call returns whatever LiveData the repository gives for that company code, and nothing
     * is cached here.
     */
    fun callGetBDCompProfile(companyCode: String): LiveData<BusinessDirectoryResponse?> = chamberRepository.callGetBDCompProfile(companyCode)
}
