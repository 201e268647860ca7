/*
 * Keeps a public prosecution payment search's inputs and fetched case details, and forwards each
 * lookup to the repository. The plain lookups pass their arguments straight through. The deposit
 * calls read the stored fields instead, so callers set productId, and for a deposit search the
 * case, year and document fields, before calling them.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.common.SelectionItem
import ae.nornetix.ega.mrak.helpers.LocalStore
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtCaseTypeResponse
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtGetCaseDetailsResponse
import ae.nornetix.ega.mrak.network.responses.ppd.CaseDetailsResults
import ae.nornetix.ega.mrak.network.responses.ppd.IndividualServiceCaseType
import ae.nornetix.ega.mrak.network.responses.ppd.IndividualServiceDocumentType

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class PPDPymtViewModel(private val repository: PPDPymtRepository) : ViewModel() {
    /**
     * Callers assign this; nothing in this class writes it.
     */
    var caseDetails: CaseDetailsResults? = null
    var caseType: SelectionItem? = null
    var docType: SelectionItem? = null
    var caseNumber: String = ""
    var caseYear: String = ""
    var docNumber: String = ""
    /**
     * Left empty, the deposit calls send an empty product id.
     */
    var productId: String = ""

    fun callGetPublicProsecutionCasesApi(businessPartnerID: String): LiveData<PymtCaseTypeResponse> {
        return repository.callGetPublicProsecutionCasesApi(businessPartnerID)
    }

    fun callGetPublicProsecutionCasesApi(caseID: String, caseYear: String, caseType: String): LiveData<PymtCaseTypeResponse> {
        return repository.callGetPublicProsecutionCasesApi(caseID, caseYear, caseType)

    }

    fun callGetDepositPublicProsecutionCasesApi(): LiveData<PymtGetCaseDetailsResponse> {
        // Unset selections and a missing user become empty strings. The username is the part of
        // the email before '@', so name@host gives name, and an email without '@' is sent whole.
        return repository.callGetDepositPublicProsecutionCasesApi(caseType?.id ?: "", caseNumber, caseYear, docType?.id ?: "", docNumber, productId, LocalStore.user?.bpNumber ?: "", LocalStore.user?.email?.substringBefore("@") ?: "")
    }

    fun callGetCaseTypeSetForPPApi() : LiveData<IndividualServiceCaseType?> {
        return repository.callGetCaseTypeSetForPPApi()
    }

    fun callGetDepositCaseTypeSetForPPApi() : LiveData<IndividualServiceCaseType> {
        return repository.callGetDepositCaseTypeSetForPPApi(productId)
    }

    fun callGetDepositDocumentTypeSetForPPApi() : LiveData<IndividualServiceDocumentType> {
        return repository.callGetDepositDocumentTypeSetForPPApi(productId)
    }
}
