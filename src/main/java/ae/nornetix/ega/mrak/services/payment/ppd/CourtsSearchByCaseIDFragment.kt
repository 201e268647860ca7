/*
 * Lets the user pick a court case type from a list loaded through CourtsPymtViewModel, then search
 * and open the pending invoices found in a nested payment response. On activity creation the
 * case-type row gets its tap listener and the case-type request starts. Its observer fills
 * caseTypeList and converts it into SelectionItem rows in caseTypeListTemp, which
 * SelectionFragment displays. The chosen item comes back through the activity-shared
 * SelectionViewModel, which sets selectedCaseType and calls enableButton. handleResponse reads the
 * response's any field as one PendingInvoice or as an array, fills pendingInvoiceList and replaces
 * the screen with CourtsPendingInvoicesFragment.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.SelectionFragment
import ae.nornetix.ega.mrak.common.SelectionItem
import ae.nornetix.ega.mrak.common.SelectionViewModel
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.coudept.CaseGroup
import ae.nornetix.ega.mrak.network.responses.coudept.CaseGroupData
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtCaseTypeResponse
import ae.nornetix.ega.mrak.services.payment.common.CourtsPendingInvoicesFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil

import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CourtsSearchByCaseIDFragment : SearchByCaseIDBaseFragment(), TextWatcher {

    /**
     * Raw case groups from the latest successful case-type response, cleared and refilled on each
     * one.
     */
    private var caseTypeList: ArrayList<CaseGroupData> = arrayListOf()
    /**
     * Selection rows derived from caseTypeList; cleared together with it so repeated responses do
     * not add duplicate rows.
     */
    private var caseTypeListTemp: ArrayList<SelectionItem> = arrayListOf()

    /**
     * Activity-scoped, so this fragment and SelectionFragment share one instance, which is how the
     * user's pick reaches this screen.
     */
    private val selectionViewModel: SelectionViewModel by sharedViewModel()

    private val courtsPymtViewModel: CourtsPymtViewModel by viewModel<CourtsPymtViewModel>()

    companion object {
        val TAG: String = CourtsSearchByCaseIDFragment::class.java.simpleName
    }

    /**
     * Id of the chosen case type; empty until the user picks one.
     */
    var selectedCaseType = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<SubmitButton>(R.id.btnSearch)?.setOnClickListener {
            callGetCivilCourtsCasesApi()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The row listener is set before the request, so a tap before data arrives passes
        // caseTypeListTemp while it is still empty.
        caseTypeSelectionProcess()
        callGetCaseTypeSetForCCApi()
    }

    private fun caseTypeSelectionProcess() {
        view!!.findViewById<ConstraintLayout>(R.id.clCaseType)?.setOnClickListener {
            KeyBoardUtil.hideKeyboard(mContext, view!!.findViewById<ConstraintLayout>(R.id.clCaseType))
            FragmentUtil.addFragment(
                activity as HomeActivity,
                SelectionFragment.newInstance(
                    R.string.case_type,
                    R.string.case_type,
                    false,
                    caseTypeListTemp
                ), true, null, SelectionFragment.TAG
            )
            // A new observer is attached on every tap; the first non-null selection removes all of
            // them at once.
            caseTypeObservationProcess()
        }
    }

    private fun caseTypeObservationProcess() {
        selectionViewModel.selectedItem.observe(this,
            Observer<SelectionItem> { selectedItem ->
                selectedItem?.let { item ->
                    selectionViewModel.selectedItem.removeObservers(this)
                    // LiveData hands its latest value to each new observer, so clearing it stops
                    // the next tap from receiving this pick again.
                    selectionViewModel.selectedItem.value = null
                    view!!.findViewById<CustomTextView>(R.id.tvCaseType)?.text = item.name
                    selectedCaseType = item.id
                    enableButton()
                }
            })
    }

    private fun caseListTempProcess() {
        if (caseTypeList.isNotEmpty()) {
            for (caseGroupData in caseTypeList) {
                val item = SelectionItem()
                // A missing case_type becomes id "-1" and a missing description becomes an empty
                // name, so every group still yields one row.
                item.id =
                    caseGroupData?.case_type?.let { it } ?: "-1"
                item.name =
                    caseGroupData?.description?.let { it } ?: ""
                caseTypeListTemp.add(item)
            }
        }
    }

    private fun callGetCaseTypeSetForCCApi() {
        view!!.findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.VISIBLE
        view!!.findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.GONE
        courtsPymtViewModel.callGetCaseTypeSetForCCApi()
            .observe(this,
                Observer<CaseGroup?> {
                    // The loader is hidden on every emission, whether it succeeds or fails.
                    view!!.findViewById<ProgressBar>(R.id.pbLoader).visibility = View.GONE
                    it?.let {
                        it.data?.let {
                            view!!.findViewById<ConstraintLayout>(R.id.clContent)?.visibility = View.VISIBLE
                            caseTypeList.clear()
                            caseTypeListTemp.clear()
                            caseTypeList.addAll(it)
                            caseListTempProcess()
                            // Reached only when both the response and its data are non-null; an
                            // empty data list still counts as success and shows the content with
                            // no options.
                            return@Observer
                        }
                    }
                    // Shown for a null response or null data.
                    view!!.findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility = View.VISIBLE
                })
    }

    private fun callGetCivilCourtsCasesApi() {
        view!!.findViewById<SubmitButton>(R.id.btnSearch)?.showLoading()
    }

    private fun handleResponse(it: PymtCaseTypeResponse?) {

        // true makes the error message visible
        var shouldShowError = true
        // shouldShowError becomes false only if the whole chain down to any is non-null and then
        // any either parses or is neither an object nor an array.
        it?.let {
            it.envelope?.let { envelope ->
                envelope.body?.let { body ->
                    body.courtsResponse?.let { courtsResponse ->
                        courtsResponse.gtdfkkop?.let { gtdfkkop ->
                            gtdfkkop.any?.let { any ->
                                pendingInvoiceList.clear()
                                // any is serialized back to JSON so its shape can be checked: text
                                // starting with "{" is read as one invoice, and text starting with
                                // "[" is read as a list.
                                val anyStr = gtdfkkop.toJson(any)
                                if (anyStr.startsWith("{")) {//object
                                    Gson().fromJson(anyStr, PendingInvoice::class.java)?.let {
                                        pendingInvoiceList.add(it)
                                        openPendingInvoicesScreen()
                                        shouldShowError = false
                                    }
                                } else if (anyStr.startsWith("[")) {//array
                                    Gson()
                                        .fromJson<ArrayList<PendingInvoice>>(
                                            anyStr,
                                            object : TypeToken<ArrayList<PendingInvoice>>() {}.type
                                        )
                                        ?.let {
                                            pendingInvoiceList.addAll(it)
                                            openPendingInvoicesScreen()
                                            shouldShowError = false
                                        }
                                } else {
                                    // Any other shape, such as a bare string or number, shows
                                    // neither the error nor the invoices screen.
                                    shouldShowError = false
                                }
                            }
                        }
                    }
                }
            }
        }

        if (shouldShowError)
            // The error view is only made visible here and is never hidden again in this method.
            view!!.findViewById<CustomTextView>(R.id.tvError)?.visibility = View.VISIBLE
    }

    /**
     * Runs after pendingInvoiceList is filled and hands that list to the new fragment. The new
     * fragment replaces this one and is added to the back stack.
     */
    override fun openPendingInvoicesScreen() {
        FragmentUtil.replaceFragment(
            activity as AppCompatActivity,
            CourtsPendingInvoicesFragment.newInstance(pendingInvoiceList),
            true,
            null,
            CourtsPendingInvoicesFragment.TAG
        )
    }
}
