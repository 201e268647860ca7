/*
 * Holds the choices and text a deposit search form collects, in a ViewModel so they outlive
 * configuration changes, alongside the case and document type lists.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.common.SelectionItem
import ae.nornetix.ega.mrak.network.responses.ppd.DocumentTypeResult
import ae.nornetix.ega.mrak.network.responses.ppd.Results

import androidx.lifecycle.ViewModel

class PPDDepositSearchViewModel: ViewModel() {
    var caseType: SelectionItem? = null
    var docType: SelectionItem? = null
    var caseNumber: String = ""
    var caseYear: String = ""
    var docNumber: String = ""

    var caseTypeList: ArrayList<Results?> = ArrayList()
    /**
     * Each raw result list sits beside a SelectionItem list; both start empty, never null.
     */
    var caseTypeListTemp: ArrayList<SelectionItem> = ArrayList()
    var documentTypeList: ArrayList<DocumentTypeResult> = ArrayList()
    var documentTypeListTemp: ArrayList<SelectionItem> = ArrayList()
}
