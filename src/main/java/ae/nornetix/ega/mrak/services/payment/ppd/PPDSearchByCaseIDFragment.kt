/*
 * Lets the user pick a case type, enter a case ID and year, and search for that case's pending
 * invoices, which then open in a separate pending-invoices screen. On first display it restores
 * the chosen case type label, wires the case type picker, and loads case types only if none are
 * cached. Picking a type goes through a picker screen and the activity-shared selection view
 * model, and the result is stored in both local view models. The search button sends the three
 * values to the API, and handleResponse fills the inherited pendingInvoiceList from the reply and
 * opens the invoices screen, or shows an error.
 */
package ae.nornetix.ega.mrak.services.payment.ppd

import ae.nornetix.ega.mrak.R
import ae.nornetix.ega.mrak.common.SelectionFragment
import ae.nornetix.ega.mrak.common.SelectionItem
import ae.nornetix.ega.mrak.common.SelectionViewModel
import ae.nornetix.ega.mrak.customviews.CustomEditText
import ae.nornetix.ega.mrak.customviews.CustomTextView
import ae.nornetix.ega.mrak.customviews.SubmitButton
import ae.nornetix.ega.mrak.home.HomeActivity
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PendingInvoice
import ae.nornetix.ega.mrak.network.responses.payment.ppd.PymtCaseTypeResponse
import ae.nornetix.ega.mrak.services.payment.common.PPDPendingInvoicesFragment
import ae.nornetix.ega.mrak.utils.FragmentUtil
import ae.nornetix.ega.mrak.utils.KeyBoardUtil

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import android.text.TextWatcher

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PPDSearchByCaseIDFragment : SearchByCaseIDBaseFragment(), TextWatcher {

    private val pymtPPDViewModel: PPDPymtViewModel by viewModel()
    /**
     * Scoped to the activity, so the item chosen in SelectionFragment reaches this fragment.
     */
    private val selectionViewModel: SelectionViewModel by sharedViewModel()
    /**
     * Holds the raw case type list, its SelectionItem copy and the chosen type, so they outlive
     * the view and are reused when it is recreated.
     */
    private val depositSearchViewModel: PPDDepositSearchViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SubmitButton>(R.id.btnSearch)?.setOnClickListener {
            callGetPublicProsecutionCasesApi()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        updateUI()
        caseTypeSelectionProcess()
        // A non-empty cached list skips the network call, for example when returning from the
        // picker.
        if (depositSearchViewModel.caseTypeList.isEmpty()) {
            callGetCaseTypeSetForPPApi()
        }
    }


    /**
     * Shows the previously chosen case type name, or clears the label when none is chosen yet.
     */
    private fun updateUI() {
        requireView().findViewById<CustomTextView>(R.id.tvCaseType).text =
            depositSearchViewModel.caseType?.name
    }

    private fun caseTypeSelectionProcess() {
        requireView().findViewById<ConstraintLayout>(R.id.clCaseType)?.setOnClickListener {

            KeyBoardUtil.hideKeyboard(
                mContext,
                requireView().findViewById<ConstraintLayout>(R.id.clCaseType)
            )
            FragmentUtil.addFragment(
                activity as HomeActivity,
                SelectionFragment.newInstance(
                    R.string.case_type,
                    R.string.case_type,
                    false,
                    depositSearchViewModel.caseTypeListTemp
                ),
                true, null, SelectionFragment.TAG
            )
            // The observer is registered on each tap, after the picker is added.
            caseTypeObservationProcess()
        }
    }

    private fun caseTypeObservationProcess() {
        selectionViewModel.selectedItem.observe(viewLifecycleOwner, { item ->
            if (item != null) {
                selectionViewModel.selectedItem.removeObservers(this)
                // Resetting to null stops this stale choice from firing again for the next
                // observer, and the null check above skips the reset value.
                selectionViewModel.selectedItem.value = null

                requireView().findViewById<CustomTextView>(R.id.tvCaseType)?.apply {
                    text = item.name
                }

                // The search reads the type from pymtPPDViewModel, while updateUI reads it from
                // depositSearchViewModel, so both need it.
                pymtPPDViewModel.caseType = item
                depositSearchViewModel.caseType = item

                enableButton()
            }
        })
    }

    /**
     * Maps each case type to a SelectionItem, with caseType as id and description as name, and
     * null fields becoming "". It only appends, so the caller clears caseTypeListTemp first.
     */
    private fun caseListTempProcess() {
        if (depositSearchViewModel.caseTypeList.isNotEmpty()) {
            for (results in depositSearchViewModel.caseTypeList) {
                val list = SelectionItem().apply {
                    id = results?.caseType ?: ""
                    name = results?.description ?: ""
                }
                depositSearchViewModel.caseTypeListTemp.add(list)
            }
        }
    }

    /**
     * Hides the content and the error view and shows the loader until the response arrives.
     */
    private fun callGetCaseTypeSetForPPApi() {
        requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility =
            View.GONE
        requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)?.visibility =
            View.GONE

        pymtPPDViewModel.callGetCaseTypeSetForPPApi().observe(
            viewLifecycleOwner,
            Observer {
                requireView().findViewById<ProgressBar>(R.id.pbLoader)?.visibility =
                    View.GONE

                // A non-null results list replaces both cached lists and shows the content, and
                // the return skips the error view. A null response, data or results leaves the
                // content hidden and shows the error.
                it?.data?.results?.let { results ->
                    requireView().findViewById<ConstraintLayout>(R.id.clContent)?.visibility =
                        View.VISIBLE
                    depositSearchViewModel.caseTypeList.clear()
                    depositSearchViewModel.caseTypeListTemp.clear()
                    depositSearchViewModel.caseTypeList.addAll(results)
                    caseListTempProcess()
                    return@Observer
                }

                requireView().findViewById<LinearLayoutCompat>(R.id.llSomethingWentWrong)
                    .visibility = View.VISIBLE
            }
        )
    }

    private fun callGetPublicProsecutionCasesApi() {
        requireView().findViewById<SubmitButton>(R.id.btnSearch)?.showLoading()
        requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.GONE
        val caseID: String = requireView().findViewById<CustomEditText>(R.id.etCaseID)?.text.toString()
        val caseYear: String = requireView().findViewById<CustomEditText>(R.id.etCaseYear)?.text.toString()
        // With no case type chosen, an empty id is sent.
        val caseType: String = pymtPPDViewModel.caseType?.id ?: ""

        pymtPPDViewModel.callGetPublicProsecutionCasesApi(caseID, caseYear, caseType).observe(viewLifecycleOwner, {
            requireView().findViewById<SubmitButton>(R.id.btnSearch)?.hideLoading()
            handleResponse(it)
        })
    }

    /**
     * showError stays true unless the payload is present and parses, or is neither an object nor
     * an array.
     */
    private fun handleResponse(result: PymtCaseTypeResponse?) {
        var showError: Boolean = true

        result?.envelope?.body?.proscResponse?.gtdfkkop?.let { gtdfkkop ->
            gtdfkkop.any?.let { any ->

                pendingInvoiceList.clear()

                // The payload may hold either one invoice or several, so it is turned back into
                // JSON and its first character chooses how to parse it. For example, "{...}" gives
                // one invoice and "[{...},{...}]" gives two.
                val invoiceJson: String = gtdfkkop.toJson(any)

                if (invoiceJson.startsWith("{")) {

                    Gson()
                        .fromJson(invoiceJson, PendingInvoice::class.java)?.let {

                            pendingInvoiceList.add(it)

                            openPendingInvoicesScreen()
                            showError = false
                        }
                } else if (invoiceJson.startsWith("[")) {

                    // The TypeToken keeps the generic element type, so Gson builds PendingInvoice
                    // items.
                    val listType = object : TypeToken<ArrayList<PendingInvoice?>?>() {}.type

                    Gson().fromJson<ArrayList<PendingInvoice>>(invoiceJson, listType)?.let {

                        pendingInvoiceList.addAll(it)

                        openPendingInvoicesScreen()
                        showError = false
                    }
                } else {
                    // A payload that is neither object nor array opens nothing and also shows no
                    // error.
                    showError = false
                }
            }
        }

        if (showError) {
            requireView().findViewById<CustomTextView>(R.id.tvError)?.visibility = View.VISIBLE
        }
    }

    /**
     * Adds the invoices screen with the current pendingInvoiceList and the true flag passed to
     * FragmentUtil.addFragment.
     */
    override fun openPendingInvoicesScreen() {
        FragmentUtil.addFragment(
            activity as AppCompatActivity,
            PPDPendingInvoicesFragment.newInstance(pendingInvoiceList),
            true,
            null,
            PPDPendingInvoicesFragment.TAG
        )
    }


    companion object {

        val TAG: String = PPDSearchByCaseIDFragment::class.java.simpleName
    }
}
